package Conversion;

import Conversion.Model.ConversionAudioModel;
import Conversion.Model.ConversionSubtitleModel;
import Conversion.Model.ConversionVideoModel;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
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
     * Reads only the first item and that item's first subtitle, so the job needs at least one item;
     * without subtitles the subtitle line says none. Each call appends a full new copy of the lines.
     */
    public void addSpecs() {

        ConversionVideoModel video1 = disc.getItems().get(0).getVideo();
        ConversionAudioModel audio = disc.getItems().get(0).getAudio();
        ArrayList<ConversionSubtitleModel> subtitles = disc.getItems().get(0).getSubtitles();
        ConversionSubtitleModel subtitle1 = subtitles.isEmpty() ? null : subtitles.get(0);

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
        specs.add("Subtitles: "+(subtitle1 == null ? "none" : subtitle1.getSubtitleLanguage()));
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

    /**
     * Writes the collected lines to the file; a failed write is printed.
     */
    public void save(File file) {
        try {
            Files.write(file.toPath(), specs);
        } catch (IOException ex) {
            System.out.println("Specs file niet geschreven: " + file);
        }
    }
}
