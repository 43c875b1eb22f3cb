package androidx.lifecycle.viewmodel.ktx;

import org.jacoco.agent.rt.internal_8ff85ea.Offline;

public final class R
{
    private static transient boolean[] $jacocoData;

    public static final class id
    {
        private static transient boolean[] $jacocoData;

        public static final int view_tree_view_model_store_owner = 0x7f0a01b9;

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
                probes = Offline.getProbes(-3800183965795171808L, "androidx/lifecycle/viewmodel/ktx/R$id", 1);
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
            probes = Offline.getProbes(-8381952507576588547L, "androidx/lifecycle/viewmodel/ktx/R", 1);
            $jacocoData = probes;
        }
        return probes;
    }
}
