/*
 * Receives the repository result for one EpgInfoBar. If updateNowNext can use the list, it is
 * cached on MyApp for refresh; otherwise the cache is cleared and the bar shows "no information".
 */
package app.live.epg;

import com.android.live.MyApp;
import com.android.live.bean.EpgDataBean;

import config.EpgRepository;

import java.util.List;

public class EpgListCallback implements EpgRepository.EpgListener {
    public final EpgInfoBar epgInfoBar;

    public EpgListCallback(EpgInfoBar epgInfoBar) {
        this.epgInfoBar = epgInfoBar;
    }

    @Override
    public void onEpgLoaded(List<EpgDataBean.DataBean.ItemsBeanX.ItemsBean> items) {
        if (epgInfoBar.updateNowNext(items)) {
            MyApp.getInstance().setEpgItems(items);
            return;
        }
        MyApp.getInstance().setEpgItems(null);
        epgInfoBar.showNoInformation();
    }
}
