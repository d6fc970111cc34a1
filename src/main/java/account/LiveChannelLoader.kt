/*
 * Fetches the live categories and then the live streams for the current account from its
 * player_api endpoint, saves them per user in the local database and then reports the outcome
 * through the listener with onComplete or onError. The steps must run in order: fetchCategories
 * fills the shared categories field, and only its success calls fetchStreams, which reads that
 * field through buildLiveData and getCategoryName. Either database write is skipped when the
 * fetched count equals the count held in FavoriteStore.
 */
package account

import android.content.Context
import android.text.TextUtils
import app.channel.ChannelController
import com.android.live.MyApp
import com.android.live.bean.LiveCategoryBean
import com.android.live.bean.LiveDataBean
import com.android.live.bean.XcLiveBean
import com.android.live.dao.MyDB
import config.AppInfo
import config.FavoriteStore
import okhttp3.Request
import app.net.HttpClient
import app.util2.ThreadPool

class LiveChannelLoader(val context: Context) {
    interface LoadListener {
        fun onComplete()
        fun onError(message: String)
    }

    var listener: LoadListener? = null
    var categories = ArrayList<LiveCategoryBean>()

    fun loadAsync(listener: LoadListener) {
        ThreadPool.getInstance().execute {
            // The listener is stored in a field, so a later loadAsync replaces it for any
            // callbacks still pending.
            this.listener = listener
            fetchCategories()
        }
    }

    fun fetchCategories() {
        val account = MyApp.accountBean
        val url = account.Url + "/player_api.php?username=" + account.username +
                "&password=" + account.password + "&action=get_live_categories"
        HttpClient.getInstance().getAsync(url, object : HttpClient.ResultCallback<List<LiveCategoryBean>?>() {
            override fun onFailure(request: Request?, e: Exception?) {
                listener?.onError("loading_error")
            }

            override fun onSuccess(categoryList: List<LiveCategoryBean>?) {
                if (categoryList == null || categoryList.isEmpty()) {
                    listener?.onError("live_no_data")
                    return
                }
                val storedCategories = FavoriteStore.getCategories(context)
                // The field is replaced on every successful fetch, even when the database write
                // below is skipped.
                categories = ArrayList(categoryList)

                // Categories are rewritten only when the stored count differs
                if (storedCategories.size != categories.size) {
                    for (category in categories) {
                        category.setUser(MyApp.accountBean.anyName)
                    }
                    // The old rows are deleted outside the transaction, and only replaceAll runs
                    // inside it.
                    MyDB.getInstance(context).getLiveCategoryDao().deleteByUser(MyApp.accountBean.anyName)
                    MyDB.getInstance(context).runInTransaction(Runnable {
                        MyDB.getInstance(context).getLiveCategoryDao().replaceAll(categories)
                    })
                }
                // The stream request is sent only after a non-empty category list; an error above
                // ends the chain.
                fetchStreams()
            }
        })
    }

    /**
     * A linear scan over the last fetched categories; an unknown id gives an empty string.
     */
    fun getCategoryName(categoryId: String): String {
        for (category in categories) {
            if (category.getCategoryId() == categoryId) {
                return category.getCategoryName()
            }
        }
        return ""
    }

    fun fetchStreams() {
        val account = MyApp.accountBean
        val url = account.Url + "/player_api.php?username=" + account.username +
                "&password=" + account.password + "&action=get_live_streams"
        HttpClient.getInstance().getAsync(url, object : HttpClient.ResultCallback<List<XcLiveBean?>?>() {
            override fun onFailure(request: Request?, e: Exception?) {
                listener?.onError("loading_error")
            }

            override fun onSuccess(streamList: List<XcLiveBean?>?) {
                if (streamList == null || streamList.isEmpty()) {
                    listener?.onError("live_no_data")
                    return
                }
                // Only the sizes are compared, so a stream list with a different content but the
                // same count takes the reuse path.
                val storedCount = FavoriteStore.getStreamCount(context)

                // Same number of streams as stored: reuse the saved channels
                if (storedCount == streamList.size) {
                    ChannelController.getInstance(null).loadChannelGroups()
                    listener?.onComplete()
                    return
                }
                buildLiveData(streamList)
            }
        })
    }

    fun buildLiveData(streams: List<XcLiveBean?>) {
        // A LinkedHashMap keeps the server's category order, which later decides each category
        // position.
        val orderedMap = LinkedHashMap<String, ArrayList<LiveDataBean>>()

        for (category in categories) {
            orderedMap[category.getCategoryId()] = ArrayList<LiveDataBean>()
        }

        var previousCategory = ""
        var currentList: ArrayList<LiveDataBean>? = ArrayList<LiveDataBean>()
        var currentCategoryName = ""

        // The map lookup runs only when the category id changes from the previous stream, so
        // consecutive streams share one list.
        for (stream in streams) {
            // A null element throws NullPointerException here.
            if (previousCategory != stream!!.categoryId) {
                currentList = orderedMap[stream.categoryId]
                previousCategory = stream.categoryId
                if (currentList == null) {
                    // The category id is still recorded as previous, so later streams of the same
                    // unknown category skip the lookup and are dropped by the null-safe add.
                    continue
                } else {
                    currentCategoryName = getCategoryName(stream.categoryId)
                }
            }

            // Sport-only builds keep just the sport categories
            if ((AppInfo.isSportFlavor() || AppInfo.isSportEdition() || AppInfo.isSportVariant()) &&
                !currentCategoryName.lowercase().contains("sport")) {
                continue
            }

            val name = stream.name
            val streamId = stream.streamId.toString()
            val streamIcon = stream.streamIcon
            val epgId = if (stream.epgChannelId == null) "" else stream.epgChannelId.toString()
            // Example: an EPG id with tvArchive 1 gives 1, an EPG id with any other tvArchive
            // gives 2, and no EPG id gives 0.
            val hasEpg = if (TextUtils.isEmpty(epgId)) 0 else if (stream.tvArchive == 1) 1 else 2

            currentList?.add(LiveDataBean(
                MyApp.accountBean.anyName,
                currentCategoryName,
                0, name, 0, 0, streamId, streamIcon, epgId, hasEpg
            ))
        }

        val allChannels = ArrayList<LiveDataBean>()
        var categoryPosition = -1
        var tvIndex = 0

        // The position counts every category, including empty ones. With A (2 streams), B (0) and
        // C (1), the channels get (category, channel, tv) values (0,0,1), (0,1,2) and (2,0,3).
        for ((_, list) in orderedMap) {
            categoryPosition++
            var channelIndex = -1
            for (channel in list) {
                channelIndex++
                tvIndex++
                channel.setCategoryId(categoryPosition)
                channel.setChannelId(channelIndex)
                channel.setTvId(tvIndex)
                allChannels.add(channel)
            }
        }

        // The old channels are deleted first, then the new rows are written in a transaction, and
        // only then are the groups reloaded and the listener told.
        MyDB.getInstance(context).getLiveDataDao().deleteByUser(MyApp.accountBean.anyName)
        MyDB.getInstance(context).runInTransaction(Runnable {
            MyDB.getInstance(context).getLiveDataDao().replaceAll(allChannels)
        })

        ChannelController.getInstance(null).loadChannelGroups()
        listener?.onComplete()
    }
}
