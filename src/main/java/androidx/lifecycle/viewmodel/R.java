package androidx.lifecycle.viewmodel;

import org.jacoco.agent.rt.internal_8ff85ea.Offline;

public final class R
{
    private static transient boolean[] $jacocoData;

    public static final class id
    {
        private static transient boolean[] $jacocoData;

        public static final int view_tree_view_model_store_owner;

        static
        {
            view_tree_view_model_store_owner = 0x7f0a01b9;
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
                probes = Offline.getProbes(1910510320372969056L, "androidx/lifecycle/viewmodel/R$id", 1);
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
            probes = Offline.getProbes(2948751413822064943L, "androidx/lifecycle/viewmodel/R", 1);
            $jacocoData = probes;
        }
        return probes;
    }
}
