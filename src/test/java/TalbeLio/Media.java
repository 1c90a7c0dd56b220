package TalbeLio;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Test sources made with ffmpeg and mkvmerge: a film of a few seconds, 640x272 or PAL's 720x576.
 */
public class Media {

    public static void run(String... cmd) throws Exception {
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes());
        if (p.waitFor() != 0) {
            throw new IOException(String.join(" ", cmd) + "\n" + out);
        }
    }

    static void ffmpeg(String... args) throws Exception {
        String[] cmd = new String[args.length + 4];
        System.arraycopy(new String[]{"ffmpeg", "-v", "error", "-y"}, 0, cmd, 0, 4);
        System.arraycopy(args, 0, cmd, 4, args.length);
        run(cmd);
    }

    public static File srt(File dir, String name) throws IOException {
        File srt = new File(dir, name);
        Files.writeString(srt.toPath(), "1\n00:00:00,500 --> 00:00:02,000\nHello\n\n2\n00:00:02,500 --> 00:00:03,500\nWorld\n");
        return srt;
    }

    /** A plain PGS file from an SRT, made by the tsMuxeR stand-in. */
    static File sup(File dir) throws Exception {
        File meta = new File(dir, "pgs.META");
        Files.writeString(meta.toPath(), "MUXOPT --demux\nS_TEXT/UTF8, \"" + srt(dir, "pgs.srt") + "\",video-width=1920,video-height=1080\n");
        run(new File("stubs/Tools/tsMuxeR_1.10.6/tsMuxeR.exe").getAbsolutePath(), meta.getPath(), dir.getPath());
        return new File(dir, "pgs.sup");
    }

    /** MKV with H.264 video, English AC3 audio, an English SRT, a Dutch ASS and a German PGS track. */
    public static File mkv(File dir) throws Exception {
        File av = new File(dir, "av.mkv");
        ffmpeg("-f", "lavfi", "-i", "testsrc=size=640x272:rate=24000/1001", "-f", "lavfi", "-i", "sine=sample_rate=48000",
                "-t", "3", "-c:v", "libx264", "-preset", "ultrafast", "-c:a", "ac3", "-b:a", "448k", av.getPath());
        File ass = new File(dir, "sub.ass");
        ffmpeg("-i", srt(dir, "sub.srt").getPath(), ass.getPath());
        File mkv = new File(dir, "film.mkv");
        run("mkvmerge", "-q", "-o", mkv.getPath(), "--language", "1:eng", av.getPath(), "--language", "0:eng",
                new File(dir, "sub.srt").getPath(), "--language", "0:dut", ass.getPath(), "--language", "0:ger", sup(dir).getPath());
        return mkv;
    }

    /** MKV with 720x576 H.264 video and one stereo audio track of the given ffmpeg codec, such as dca or truehd. */
    public static File mkv(File dir, String codec) throws Exception {
        File mkv = new File(dir, codec + ".mkv");
        ffmpeg("-f", "lavfi", "-i", "testsrc=size=720x576:rate=24000/1001", "-f", "lavfi", "-i", "sine=sample_rate=48000",
                "-t", "3", "-c:v", "libx264", "-preset", "ultrafast", "-ac", "2", "-c:a", codec, "-strict", "-2", mkv.getPath());
        return mkv;
    }

    /** M2TS with H.264 video, DTS audio and a PGS track, as on a Blu-ray. */
    public static File m2ts(File dir) throws Exception {
        return m2ts(dir, "dca");
    }

    /** M2TS named with a dot, with H.264 video, audio of the given ffmpeg codec on PID 4352 and a PGS track. */
    public static File m2ts(File dir, String codec) throws Exception {
        File video = new File(dir, "v.h264");
        ffmpeg("-f", "lavfi", "-i", "testsrc=size=640x272:rate=24000/1001", "-t", "3", "-c:v", "libx264", "-preset",
                "ultrafast", "-b:v", "1M", "-maxrate", "1M", "-bufsize", "2M", "-x264opts", "nal-hrd=vbr:force-cfr=1", video.getPath());
        File dts = new File(dir, "a.mka");
        ffmpeg("-f", "lavfi", "-i", "sine=sample_rate=48000", "-t", "3", "-ac", "2", "-c:a", codec, "-strict", "-2", dts.getPath());
        File m2ts = new File(dir, "the.film.m2ts");
        ffmpeg("-framerate", "24000/1001", "-i", video.getPath(), "-i", dts.getPath(), "-i", sup(dir).getPath(),
                "-map", "0", "-map", "1", "-map", "2", "-c", "copy", "-f", "mpegts", "-mpegts_m2ts_mode", "1",
                "-streamid", "0:4113", "-streamid", "1:4352", "-streamid", "2:4608", m2ts.getPath());
        return m2ts;
    }
}
