/*
 * Checks that InputFileAnalyze turns a media-info listing of name and value rows into separate
 * video, audio and subtitle track lists. The test feeds every row through addInfo first and calls
 * analyzeWithMediaInfo only afterwards, so the lists it checks are built from the whole listing at
 * once. Some audio and subtitle codecs are left out of the lists and some values are reshaped
 * along the way.
 */
package BelriNo;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class InputFileAnalyzeTest {

    @Test
    public void rowsBecomeTracks() {
        // A file that is not there gives no rows; the rows below come as the output reader hands them in.
        InputFileAnalyze a = new InputFileAnalyze("/nonexistent.mkv");
        // Header rows carry the track number: "Audio            2" gives the first audio track its
        // ID 2, as the AC3 assertion below shows. Values sit padded after the name, and an empty
        // value such as the DTS bitrate is still a row of its own.
        String[] rows = {"Length           00:01:30.040", "Extension        mkv", "Format           Matroska",
            "ID               1", "Codec            V_MPEG4/ISO/AVC", "X                1920", "Y                800",
            "FPS              23.976",
            "Audio            2", "Codec            AC3", "Bitrate          448000", "Channels         6", "Language         English",
            "Audio            3", "Codec            AAC", "Bitrate          128000", "Channels         2", "Language         Dutch",
            "Audio            4", "Codec            DTS", "Bitrate          ", "Channels         6", "Language         ",
            "Text             5", "Codec            S_TEXT/UTF8", "Language         English",
            "Text             6", "Codec            S_VOBSUB", "Language         French",
            "Text             7", "Codec            S_HDMV/PGS", "Language         German"};
        for (String row : rows) {
            a.addInfo(row);
        }
        a.analyzeWithMediaInfo();

        // The video entry also holds the Length and Extension rows given before its ID row, so
        // global values travel with the video track.
        InputFileVideoData v = a.getMediaVideo().get(0);
        assertEquals(1, a.getMediaVideo().size());
        assertEquals("00:01:30.040|mkv|1|V_MPEG4/ISO/AVC|1920|800|23.976", String.join("|", v.getGlobalLength(),
                v.getGlobalFileExtension(), v.getVideoID(), v.getVideoCodec(), v.getVideoResX(), v.getVideoResY(), v.getVideoFPS()));
        // AAC is dropped; a bitrate in bit/s loses its last three digits, an empty one becomes 0.
        assertEquals(2, a.getMediaAudio().size());
        // After AAC is dropped, index 0 is the AC3 track: 448000 becomes "448".
        InputFileAudioData ac3 = a.getMediaAudio().get(0);
        assertEquals("2|AC3|448|6|English", String.join("|", ac3.getAudioID(), ac3.getAudioCodec(), ac3.getAudioBitrate(),
                ac3.getAudioChannels(), ac3.getAudioLanguage()));
        // Index 1 is the DTS track, whose bitrate row has no value.
        assertEquals("0", a.getMediaAudio().get(1).getAudioBitrate());
        // VobSub is dropped, text and PGS are kept.
        assertEquals(2, a.getMediaSubtitle().size());
        // With VobSub gone, index 0 is text track 5 and index 1 is PGS track 7.
        assertEquals("7 S_HDMV/PGS German", a.getMediaSubtitle().get(1).getSubtitleID() + " "
                + a.getMediaSubtitle().get(1).getSubtitleCodec() + " " + a.getMediaSubtitle().get(1).getSubtitleLanguage());
    }
}
