package androidx.lifecycle.viewmodel.savedstate;

import org.jacoco.agent.rt.internal_8ff85ea.Offline;

public final class R
{
    private static transient boolean[] $jacocoData;

    public static final class id
    {
        private static transient boolean[] $jacocoData;

        public static final int view_tree_saved_state_registry_owner = 0x7f0a01b8;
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
                probes = Offline.getProbes(-854016034913057445L, "androidx/lifecycle/viewmodel/savedstate/R$id", 1);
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
            probes = Offline.getProbes(2044088744058110825L, "androidx/lifecycle/viewmodel/savedstate/R", 1);
            $jacocoData = probes;
        }
        return probes;
    }
}
