/*
 * Card model for the app-lock card: it stores the given list reference as is and hands it back
 * through getApps.
 */
package app.feature;

import com.smart.armor.view.card.model.BaseCardData;
import com.supo.applock.entity.AppInfo;

import java.util.List;

public class AppLockCardData extends BaseCardData {

    private List<AppInfo> apps;
    public AppLockCardData(List<AppInfo> apps){
        this.apps = apps;
    }


    public List<AppInfo> getApps(){
        return apps;
    }

    @Override
    public CardType getCardType() {
        return CardType.AppLock;
    }
}
