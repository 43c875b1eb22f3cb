package androidx.lifecycle.livedata.core.ktx;

import org.jacoco.agent.rt.internal_8ff85ea.Offline;

public final class R
{
    private static transient boolean[] $jacocoData;

    private R()
    {
        boolean probes[] = $jacocoInit();
        probes[0] = true;
    }

    private static boolean[] $jacocoInit()
    {
        boolean probes[] = $jacocoData;
        if (probes == null)
        {
            probes = Offline.getProbes(-3412527126731117511L, "androidx/lifecycle/livedata/core/ktx/R", 1);
            $jacocoData = probes;
        }
        return probes;
    }
}
