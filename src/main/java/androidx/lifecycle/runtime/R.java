package androidx.lifecycle.runtime;

import org.jacoco.agent.rt.internal_8ff85ea.Offline;

public final class R
{
    private static transient boolean[] $jacocoData;

    public static final class id
    {
        private static transient boolean[] $jacocoData;

        public static final int view_tree_lifecycle_owner;

        static
        {
            view_tree_lifecycle_owner = 0x7f0a01b7;
        }

        private id()
        {
            boolean probes[] = $jacocoInit();
            probes[0] = true;
        }

        private static boolean[] $jacocoInit()
        {
            boolean probes[] = $jacocoData;
            if (probes == null)
            {
                probes = Offline.getProbes(-8148452949686159665L, "androidx/lifecycle/runtime/R$id", 1);
                $jacocoData = probes;
            }
            return probes;
        }
    }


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
            probes = Offline.getProbes(1199942167640539238L, "androidx/lifecycle/runtime/R", 1);
            $jacocoData = probes;
        }
        return probes;
    }
}
