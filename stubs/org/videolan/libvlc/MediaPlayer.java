/*
 * Stand-in for libVLC's MediaPlayer (org.videolan.android:libvlc-all 3.x). The served AAR is native
 * code that Robolectric cannot load. This plain player decodes nothing: play() fetches the media's
 * address (an MPEG-TS), reads from it what the app asks the real player for (its length from the
 * first and last timestamps, its audio and subtitle streams from the program map) and then keeps a
 * play clock. Events reach the listener on the main looper, as libVLC's do: Opening on play,
 * then Buffering 100 and Playing once the media is read, or EncounteredError when it cannot be
 * fetched; EndReached when the clock reaches the length; Stopped on stop().
 */
package org.videolan.libvlc;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.videolan.libvlc.util.VLCVideoLayout;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

public class MediaPlayer {

    public static class Event {
        public static final int Opening = 0x102;
        public static final int Buffering = 0x103;
        public static final int Playing = 0x104;
        public static final int Stopped = 0x106;
        public static final int EndReached = 0x109;
        public static final int EncounteredError = 0x10a;

        public final int type;
        private final float buffering;

        Event(int type, float buffering) {
            this.type = type;
            this.buffering = buffering;
        }

        public float getBuffering() {
            return buffering;
        }
    }

    public interface EventListener {
        void onEvent(Event event);
    }

    public enum ScaleType {SURFACE_FILL, SURFACE_16_9, SURFACE_4_3, SURFACE_ORIGINAL}

    public static class TrackDescription {
        public final int id;
        public final String name;

        TrackDescription(int id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    /** What play() read from the media. */
    private static final class Stream {
        long lengthMs;
        final List<TrackDescription> audio = new ArrayList<>();
        final List<TrackDescription> spu = new ArrayList<>();
    }

    private static final int READ_LIMIT = 8 << 20;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Runnable end = this::reachEnd;
    private EventListener listener;
    private Media media;
    private Stream stream;
    private boolean opening, playing, released;
    private long time, clockStart;
    private int audioTrack = -1, spuTrack = -1, volume = 100;
    private ScaleType scale = ScaleType.SURFACE_FILL;
    private String aspectRatio;

    public MediaPlayer(LibVLC libVLC) {
    }

    public void setEventListener(EventListener listener) {
        this.listener = listener;
    }

    /** The new media replaces the old one, which stops; it opens on the next play(). */
    public void setMedia(Media media) {
        halt();
        this.media = media;
        stream = null;
        opening = false;
        time = 0;
    }

    public Media getMedia() {
        return media;
    }

    public void play() {
        if (released || media == null || playing || opening) return;
        if (stream != null) {
            run();
            return;
        }
        opening = true;
        send(Event.Opening, 0);
        Media opened = media;
        // The whole media, up to READ_LIMIT bytes, is fetched before Buffering and Playing are
        // sent. libVLC streams it and starts as soon as it has buffered.
        new Thread(() -> {
            Stream read = read(opened);
            main.post(() -> onOpened(opened, read));
        }, "vlc-stand-in").start();
    }

    private void onOpened(Media opened, Stream read) {
        if (opened != media || !opening) return;
        opening = false;
        if (read == null) {
            send(Event.EncounteredError, 0);
            return;
        }
        stream = read;
        if (!read.audio.isEmpty()) audioTrack = read.audio.get(0).id;
        send(Event.Buffering, 100f);
        run();
    }

    private void run() {
        if (stream.lengthMs > 0 && time >= stream.lengthMs) time = 0;
        playing = true;
        clockStart = SystemClock.elapsedRealtime();
        send(Event.Playing, 0);
        // No TimeChanged or PositionChanged events follow while the clock runs, unlike libVLC, so
        // the time is seen only through getTime.
        scheduleEnd();
    }

    private void scheduleEnd() {
        main.removeCallbacks(end);
        if (playing && stream.lengthMs > 0) main.postDelayed(end, Math.max(0, stream.lengthMs - getTime()));
    }

    private void reachEnd() {
        time = stream.lengthMs;
        playing = false;
        send(Event.EndReached, 0);
    }

    /** Stops the clock where it is. */
    private void halt() {
        time = getTime();
        playing = false;
        main.removeCallbacks(end);
    }

    /**
     * No event is sent, where libVLC reports Paused, so listeners are not told that isPlaying
     * turned false.
     */
    public void pause() {
        if (playing) halt();
    }

    public void stop() {
        boolean active = stream != null || opening;
        halt();
        stream = null;
        opening = false;
        time = 0;
        if (active) send(Event.Stopped, 0);
    }

    public boolean isPlaying() {
        return playing;
    }

    public long getTime() {
        if (!playing) return time;
        long now = time + SystemClock.elapsedRealtime() - clockStart;
        return stream.lengthMs > 0 ? Math.min(now, stream.lengthMs) : now;
    }

    public void setTime(long time) {
        this.time = Math.max(0, time);
        clockStart = SystemClock.elapsedRealtime();
        if (playing) scheduleEnd();
    }

    public void release() {
        halt();
        released = true;
        listener = null;
    }

    /** displayManager is libVLC's DisplayManager, which every caller leaves null. */
    public void attachViews(VLCVideoLayout surfaceFrame, Object displayManager, boolean subtitles, boolean textureView) {
    }

    public void detachViews() {
    }

    public int getAudioTracksCount() {
        return getAudioTracks().length;
    }

    /** As libVLC lists them: "Disable" (id -1) first, then one entry a stream; empty before the media is read. */
    public TrackDescription[] getAudioTracks() {
        return tracks(stream == null ? null : stream.audio);
    }

    public int getSpuTracksCount() {
        return getSpuTracks().length;
    }

    public TrackDescription[] getSpuTracks() {
        return tracks(stream == null ? null : stream.spu);
    }

    private static TrackDescription[] tracks(List<TrackDescription> streams) {
        if (streams == null || streams.isEmpty()) return new TrackDescription[0];
        List<TrackDescription> all = new ArrayList<>();
        all.add(new TrackDescription(-1, "Disable"));
        all.addAll(streams);
        return all.toArray(new TrackDescription[0]);
    }

    private static boolean listed(TrackDescription[] tracks, int id) {
        for (TrackDescription track : tracks) if (track.id == id) return true;
        return false;
    }

    public boolean setAudioTrack(int id) {
        if (!listed(getAudioTracks(), id)) return false;
        audioTrack = id;
        return true;
    }

    public int getAudioTrack() {
        return audioTrack;
    }

    public boolean setSpuTrack(int id) {
        if (!listed(getSpuTracks(), id)) return false;
        spuTrack = id;
        return true;
    }

    public int getSpuTrack() {
        return spuTrack;
    }

    /**
     * Only stored: with nothing decoded, aspect ratio, scale and volume change nothing, unlike
     * libVLC.
     */
    public void setAspectRatio(String aspect) {
        aspectRatio = aspect;
    }

    public void setVideoScale(ScaleType type) {
        scale = type;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    private void send(int type, float buffering) {
        Event event = new Event(type, buffering);
        main.post(() -> {
            if (listener != null) listener.onEvent(event);
        });
    }

    /** Fetches the media and reads its length and streams; null when it cannot be fetched. */
    private static Stream read(Media media) {
        try {
            // An address that java.net.URL cannot open, such as an rtsp or udp one, ends in
            // EncounteredError, though libVLC plays such streams.
            URLConnection connection = new URL(media.getUri().toString()).openConnection();
            String agent = media.option("http-user-agent");
            if (agent != null) connection.setRequestProperty("User-Agent", agent);
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            if (connection instanceof HttpURLConnection && ((HttpURLConnection) connection).getResponseCode() >= 400) return null;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                for (int n; out.size() < READ_LIMIT && (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            }
            // Data that is not MPEG-TS still opens, with length 0 and no tracks, so it never
            // reaches EndReached. libVLC reads other containers too.
            return parse(out.toByteArray());
        } catch (Exception e) {
            return null;
        }
    }

    /** Reads an MPEG-TS: the streams of the program map and the span of its presentation timestamps. */
    private static Stream parse(byte[] b) {
        Stream stream = new Stream();
        int pmtPid = -1;
        long first = -1, last = -1;
        for (int i = 0; i + 188 <= b.length; i += 188) {
            if (b[i] != 0x47 || (b[i + 1] & 0x40) == 0) continue; // not a packet, or no payload start
            int pid = u16(b, i + 1) & 0x1fff;
            int p = i + 4 + ((b[i + 3] & 0x20) != 0 ? 1 + (b[i + 4] & 0xff) : 0);
            if (p + 14 > i + 188) continue;
            if (pid == 0 || pid == pmtPid) {
                p += 1 + (b[p] & 0xff); // pointer field
                int end = Math.min(i + 188, p + 3 + (u16(b, p + 1) & 0xfff)) - 4; // before the CRC
                if (pid == 0) {
                    for (int q = p + 8; q + 4 <= end; q += 4) if (u16(b, q) != 0) pmtPid = u16(b, q + 2) & 0x1fff;
                } else if (stream.audio.isEmpty() && stream.spu.isEmpty()) {
                    for (int q = p + 12 + (u16(b, p + 10) & 0xfff); q + 5 <= end; q += 5 + (u16(b, q + 3) & 0xfff)) {
                        addStream(stream, b, q, Math.min(end, q + 5 + (u16(b, q + 3) & 0xfff)));
                    }
                }
            } else if (b[p] == 0 && b[p + 1] == 0 && b[p + 2] == 1 && (b[p + 7] & 0x80) != 0) {
                long pts = ((long) (b[p + 9] & 0x0e) << 29) | ((u16(b, p + 10) >> 1) << 15) | (u16(b, p + 12) >> 1);
                if (first < 0 || pts < first) first = pts;
                if (pts > last) last = pts;
            }
        }
        // Only the first READ_LIMIT bytes are scanned, so a longer file gets the length of its
        // first 8 MiB, where libVLC reports the whole duration.
        if (first >= 0) stream.lengthMs = (last - first) / 90;
        return stream;
    }

    /** One stream entry of the program map, from q (its stream type) to end (past its descriptors). */
    private static void addStream(Stream stream, byte[] b, int q, int end) {
        int type = b[q] & 0xff;
        int pid = u16(b, q + 1) & 0x1fff;
        String language = null;
        boolean subtitles = false;
        for (int d = q + 5; d + 2 <= end; d += 2 + (b[d + 1] & 0xff)) {
            int tag = b[d] & 0xff;
            if ((tag == 0x0a || tag == 0x59) && d + 5 <= end && language == null) language = new String(b, d + 2, 3);
            if (tag == 0x59) subtitles = true;
        }
        List<TrackDescription> list;
        // Other stream types, including AC-3 or E-AC-3 carried in private streams, get no audio
        // track, though libVLC lists such streams.
        if (type == 0x03 || type == 0x04 || type == 0x0f || type == 0x11 || type == 0x81) list = stream.audio;
        else if (type == 0x06 && subtitles) list = stream.spu;
        else return;
        String name = "Track " + (list.size() + 1) + (language == null ? "" : " - [" + language + "]");
        list.add(new TrackDescription(pid, name));
    }

    private static int u16(byte[] b, int at) {
        return ((b[at] & 0xff) << 8) | (b[at + 1] & 0xff);
    }
}
