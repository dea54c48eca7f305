// Stand-in for the Tencent AV SDK's stream manager. Live video is a device and renderer, so this
// is plain: starting a room's streamer succeeds at once and hands back one HLS address derived
// from the room id (no host behind it).
package com.tencent.av;

import com.tencent.TIMValueCallBack;

import java.util.Collections;
import java.util.List;

/**
 * Answers a streamer start at once on the calling thread, ignores the StreamParam, and gives the
 * relation id back as the channel id, whereas the real SDK asks Tencent's service to start the
 * stream and answers asynchronously.
 */
public class TIMAvManager {
    private static final TIMAvManager instance = new TIMAvManager();

    public enum StreamEncode {
        HLS
    }

    public class RoomInfo {
        private int roomId;
        private int relationId;

        public void setRoomId(int roomId) {
            this.roomId = roomId;
        }

        public void setRelationId(int relationId) {
            this.relationId = relationId;
        }
    }

    public class StreamParam {
        private String channelName;
        private String channelDescr;
        private StreamEncode encode;

        public void setChannelName(String channelName) {
            this.channelName = channelName;
        }

        public void setChannelDescr(String channelDescr) {
            this.channelDescr = channelDescr;
        }

        public void setEncode(StreamEncode encode) {
            this.encode = encode;
        }
    }

    public static class LiveUrl {
        private final String url;

        LiveUrl(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }

        @Override
        public String toString() {
            return url;
        }
    }

    public static class StreamRes {
        private final long chnlId;
        private final List<LiveUrl> urls;

        StreamRes(long chnlId, List<LiveUrl> urls) {
            this.chnlId = chnlId;
            this.urls = urls;
        }

        public long getChnlId() {
            return chnlId;
        }

        public List<LiveUrl> getUrls() {
            return urls;
        }
    }

    private TIMAvManager() {
    }

    public static TIMAvManager getInstance() {
        return instance;
    }

    public void requestMultiVideoStreamerStart(RoomInfo roomInfo, StreamParam param,
                                               TIMValueCallBack<StreamRes> callBack) {
        String url = "http://127.0.0.1/live/" + roomInfo.roomId + ".m3u8";
        callBack.onSuccess(new StreamRes(roomInfo.relationId, Collections.singletonList(new LiveUrl(url))));
    }
}
