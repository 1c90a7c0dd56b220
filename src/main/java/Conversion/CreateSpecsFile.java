package Conversion;

import Conversion.Model.ConversionAudioModel;
import Conversion.Model.ConversionSubtitleModel;
import Conversion.Model.ConversionVideoModel;

import java.util.ArrayList;

/**
 * Collects the spec-sheet lines for one disc job in specs.
 */
public class CreateSpecsFile {

    private DiscExecuter disc;
    private ArrayList<String> specs;

    public CreateSpecsFile(DiscExecuter disc) {
        this.disc = disc;
        this.specs = new ArrayList<>();
    }

    /**
     * Reads only the first item and that item's first subtitle, so the job needs at least one item
     * with at least one subtitle, or get throws. Each call appends a full new copy of the lines.
     */
    public void addSpecs() {

        ConversionVideoModel video1 = disc.getItems().get(0).getVideo();
        ConversionAudioModel audio = disc.getItems().get(0).getAudio();
        ConversionSubtitleModel subtitle1 = (ConversionSubtitleModel) disc.getItems().get(0).getSubtitles().get(0);

        specs.add("---Technical Specs---");
        specs.add("Format: ");
        specs.add("Dvd5/Dvd9: ");
        specs.add("Disc Menu: " + disc.isMenu());
        specs.add("Video Codec: "+video1.getVideoCodec());
        specs.add("Video Resolution: "+video1.getVideoResXTarget()+"x"+video1.getVideoResYTarget());
        specs.add("Video Bitrate: "+video1.getVideoBitrate()+"Kbps");
        specs.add("Audio Codec: ");
        specs.add("Audio Bitrate: "+audio.getAudioTargetBitrate()+"Kbps");
        specs.add("Audio Language: "+audio.getAudioLanguage());
        specs.add("Audio Channels: ");
        specs.add("Subtitles: "+subtitle1.getSubtitleLanguage());
        specs.add("");
        specs.add("---Source file---");
        specs.add("Container: ");
        specs.add("Size: ");
        specs.add("Video Codec: ");
        specs.add("Video Resolution: ");
        specs.add("Audio Codec: ");
        specs.add("Audio Bitrate: ");
        specs.add("Audio Channels: ");

        specs.add("");
        specs.add("Converted with TalbeLio 3.08");
        specs.add("tools.example");
    }
}
