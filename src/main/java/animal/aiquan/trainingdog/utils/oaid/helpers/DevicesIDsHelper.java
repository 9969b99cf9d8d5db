package animal.aiquan.trainingdog.utils.oaid.helpers;

import androidx.annotation.NonNull;

public class DevicesIDsHelper {

    /**
     * Told the device's OAID once it is known.
     */
    public interface AppIdsUpdater {
        void OnIdsAvalid(@NonNull String oaid);
    }
}
