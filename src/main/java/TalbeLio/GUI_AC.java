/*
 * Drives the whole conversion from one Swing window built with absolute layout. openSource
 * analyses a file and fills tracksPanel with a row per video, audio and subtitle track, and
 * addItem turns the ticked rows into an ItemExecuter added to the disc being composed.
 * addDiscToQueue sets that disc's options, adds one progress-bar row per step to the queue table,
 * moves the disc onto queue and starts a new empty disc. startQueue runs a QueueExecuter over that
 * queue, while one ProcessHandler, pch, is shared by every disc and by the pause, resume, kill and
 * priority controls. openSource must run before addItem, which reads sourcePath and analyze.
 */
package TalbeLio;

import AVCHDBitrateCalc.BitrateCalc;

import BelriNo.InputFileAnalyze;
import BelriNo.InputFileAudioData;
import BelriNo.InputFileSubtitleData;
import BelriNo.InputFileVideoData;

import Conversion.DiscExecuter;
import Conversion.ItemExecuter;
import Conversion.QueueExecuter;
import Conversion.Model.ConversionAudioModel;
import Conversion.Model.ConversionChaptersModel;
import Conversion.Model.ConversionGlobalModel;
import Conversion.Model.ConversionSubtitleModel;
import Conversion.Model.ConversionVideoModel;

import Enums.AudioTypes;
import Enums.EncodeProfile;

import TalbeLio.AVSPanel.GuiAudio;
import TalbeLio.AVSPanel.GuiSubtitle;
import TalbeLio.AVSPanel.GuiVideo;
import TalbeLio.AVSPanel.JSpinnerI;
import TalbeLio.Registry.Register;

import java.awt.Component;
import java.io.File;
import java.util.ArrayList;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

/**
 * The main window: opens a source, composes a disc from its tracks, queues the discs and runs
 * them, and keeps the settings.
 */
public class GUI_AC extends JFrame {

    /**
     * Folder of Settings.txt, beside the temp and output folders that Startup makes.
     */
    public static final String FILEDIR = System.getProperty("user.home") + "/AVCHDCoder";
    /**
     * The first three characters of each entry are used as the language code, and the stored
     * default languages are indexes into this array. defaultLanguage compares against the first
     * entry's exact text, so it must stay as it is.
     */
    public static final String[] LANGUAGES = {"und (Undetermined)", "chi (华语)", "nld (Nederlands)", "eng (English)", "fin (Suomalainen)",
        "fre (Français)", "ger (Deutch)", "ita (Italiano)", "jpn (日本語)", "nor (Norsk)", "por (Português)",
        "rus (P\u0443\u0441\u0441\u043a\u0438\u0439)", "spa (Español)", "swe (Svensk)", "pol (Polski)"};
    /**
     * Subtitle presets: font name, size, colour, border and bottom offset for the muxer.
     */
    public static final String[] PRESETS = {"Arial 30 White", "Arial 40 White", "Arial 30 Yellow"};
    /**
     * Rows line up by index with PRESETS, because subtitleModel picks a row from the preset
     * combo's selected index, so both arrays must keep the same order and length.
     */
    static final String[][] PRESETVALUES = {{"Arial", "30", "0x00ffffff", "2", "24"},
        {"Arial", "40", "0x00ffffff", "3", "30"}, {"Arial", "30", "0x00ffff00", "2", "24"}};
    /**
     * Labels of the six progress bars each item gets, in the order addDiscToQueue creates them for
     * progress steps 1 to 6.
     */
    static final String[] STEPS = {"1 Extract", "2 Audio", "3 Subtitles", "4 Bitrate", "5 Encode", "6 Mux"};

    Settings settings;
    Register register;
    ResourceBundle messages;
    Startup startup;
    ProcessHandler pch;
    /**
     * Discs already handed over, in run order; startQueue passes this list to QueueExecuter, and
     * kill walks it.
     */
    ArrayList<DiscExecuter> queue = new ArrayList<>();
    /**
     * The disc being composed; addDiscToQueue replaces it with a fresh one, so items added after
     * that go to the next disc.
     */
    DiscExecuter disc;
    QueueExecuter queueExecuter;

    String sourcePath;
    /**
     * Set by openSource; addItem looks up source data by row position, so the row lists must be
     * built in the same order as its track lists.
     */
    InputFileAnalyze analyze;
    ArrayList<GuiVideo> videoRows = new ArrayList<>();
    ArrayList<GuiAudio> audioRows = new ArrayList<>();
    ArrayList<GuiSubtitle> subtitleRows = new ArrayList<>();
    /**
     * Parallel to subtitleRows: index j holds the delay spinner of subtitle row j.
     */
    ArrayList<JSpinnerI> delays = new ArrayList<>();
    /**
     * Shared with every GuiSubtitle; addItem walks it in order and matches each entry to a row's
     * track info text, so its order sets the subtitle order of an item.
     */
    DefaultListModel dlm = new DefaultListModel();

    /**
     * Null layout: rows are placed by absolute bounds from rowY, and addRow sets the preferred
     * size so the scroll pane can scroll.
     */
    JPanel tracksPanel = new JPanel(null);
    JLabel sourceLabel = new JLabel();
    JCheckBox autoChapters = new JCheckBox("Automatic chapters", true);
    JTextArea chaptersText = new JTextArea();
    JTextField title = new JTextField("Disc");
    JCheckBox menu = new JCheckBox("Menu");
    JCheckBox forceSub1 = new JCheckBox("Force first subtitle");
    JComboBox discSize = new JComboBox(new String[]{"DVD5", "DVD9"});
    JComboBox discType = new JComboBox(new String[]{"AVCHD", "Blu-ray"});
    JCheckBox isoOutput = new JCheckBox("ISO output (else folder)");
    JCheckBox deleteTemp = new JCheckBox("Delete temp files");
    /**
     * Default 15000 Kbps, from 1000 to 40000 in steps of 500; addDiscToQueue reads the value as an
     * Integer.
     */
    JSpinner maxBitrate = new JSpinner(new SpinnerNumberModel(15000, 1000, 40000, 500));
    DefaultListModel itemsModel = new DefaultListModel();
    JLabel approxBitrate = new JLabel();

    /**
     * Read-only; column 3 holds JProgressBar objects that the renderer in queuePanel draws as they
     * are.
     */
    DefaultTableModel tableModel = new DefaultTableModel(new Object[]{"Disc", "Item", "Step", "Progress"}, 0) {
        @Override
        public boolean isCellEditable(int row, int column) {
            return false;
        }
    };
    JTable queueTable = new JTable(tableModel);
    JCheckBox shutDown = new JCheckBox("Shut down when done");
    JCheckBox exitWhenDone = new JCheckBox("Exit when done");
    /**
     * The selected text is passed unchanged to pch.setPriority.
     */
    JComboBox priority = new JComboBox(new String[]{"Low", "Below Normal", "Normal", "Above Normal", "High"});

    JTextField language = new JTextField();
    JTextField country = new JTextField();
    JCheckBox setDeleteTemp = new JCheckBox("Delete temp files");
    JCheckBox setCheckOnUpdates = new JCheckBox("Check on updates");
    JCheckBox setAddMenu = new JCheckBox("Add menu to disc");
    JCheckBox setDefault720p = new JCheckBox("720p by default");
    JCheckBox setDefaultIso = new JCheckBox("ISO output by default");
    JComboBox setAudioLanguage = new JComboBox(LANGUAGES);
    JComboBox setSubtitleLanguage = new JComboBox(LANGUAGES);
    JTextField outputFolder = new JTextField();
    JTextField tempFolder = new JTextField();

    /**
     * Settings load first because the locale of the message bundle comes from the stored language
     * and country. pch must exist before the DiscExecuter that takes it.
     */
    public GUI_AC() {
        super("AVCHD Coder");
        settings = new Settings();
        register = new Register();
        messages = ResourceBundle.getBundle("messages", new Locale(settings.getLanguage(), settings.getCountry()));
        startup = new Startup(settings, register, messages);
        pch = new ProcessHandler();
        disc = new DiscExecuter(pch);

        JTabbedPane tabs = new JTabbedPane();
        tabs.addTab("Source", sourcePanel());
        tabs.addTab("Disc", discPanel());
        tabs.addTab("Queue", queuePanel());
        tabs.addTab("Settings", settingsPanel());
        add(tabs);
        showSettings();
        setSize(760, 600);
        setDefaultCloseOperation(EXIT_ON_CLOSE);
    }

    public static void main(String[] args) {
        // Builds and shows the window on the Swing event thread.
        SwingUtilities.invokeLater(() -> new GUI_AC().setVisible(true));
    }

    /**
     * Sets absolute bounds, adds the component and returns it typed as T, so a caller can chain a
     * call such as addActionListener on a JComboBox.
     */
    static <T extends JComponent> T place(JPanel panel, T c, int x, int y, int w, int h) {
        c.setBounds(x, y, w, h);
        panel.add(c);
        return c;
    }

    /**
     * Every button is 25 pixels high; the action runs on each click.
     */
    static void button(JPanel panel, String text, int x, int y, int w, Runnable action) {
        place(panel, new JButton(text), x, y, w, 25).addActionListener(e -> action.run());
    }

    JPanel sourcePanel() {
        JPanel p = new JPanel(null);
        button(p, "Open source", 10, 10, 130, () -> {
            JFileChooser fc = new JFileChooser();
            if (fc.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
                openSource(fc.getSelectedFile().getPath());
            }
        });
        place(p, sourceLabel, 150, 10, 580, 25);
        button(p, "Add subtitle file", 10, 40, 150, () -> {
            JFileChooser fc = new JFileChooser();
            if (fc.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
                addExternalSubtitle(fc.getSelectedFile().getPath());
            }
        });
        // Lists the subtitle rows by track info text; its index equals the row's index in
        // subtitleRows, which copySubtitle relies on.
        JComboBox copyOf = place(p, new JComboBox(), 170, 40, 250, 25);
        button(p, "Add copy", 430, 40, 100, () -> {
            if (copyOf.getSelectedIndex() >= 0) {
                copySubtitle(copyOf.getSelectedIndex());
            }
        });
        // Rebuilds the copy list whenever a component is added to tracksPanel. addSubtitleRow adds
        // the row to subtitleRows before its components, so a new row is already listed.
        tracksPanel.addContainerListener(new java.awt.event.ContainerAdapter() {
            @Override
            public void componentAdded(java.awt.event.ContainerEvent e) {
                copyOf.removeAllItems();
                for (GuiSubtitle s : subtitleRows) {
                    copyOf.addItem(s.getSubtitleTrackinfo().getText());
                }
            }
        });
        place(p, new JLabel("Track, language, target or preset, subtitle delay (ms)"), 10, 70, 500, 20);
        place(p, new JScrollPane(tracksPanel), 10, 90, 730, 400);
        return p;
    }

    JPanel discPanel() {
        JPanel p = new JPanel(null);
        place(p, new JLabel("Title"), 10, 10, 100, 25);
        place(p, title, 120, 10, 200, 25);
        place(p, menu, 10, 40, 200, 25);
        place(p, forceSub1, 10, 65, 200, 25);
        // A different disc size changes the room left for video, so the estimate is recomputed.
        place(p, discSize, 10, 95, 100, 25).addActionListener(e -> updateApproxBitrate());
        place(p, discType, 120, 95, 100, 25);
        place(p, isoOutput, 10, 125, 250, 25);
        place(p, deleteTemp, 10, 150, 250, 25);
        place(p, new JLabel("Maximum bitrate (Kbps)"), 10, 180, 170, 25);
        place(p, maxBitrate, 180, 180, 100, 25);
        place(p, autoChapters, 350, 10, 200, 25);
        place(p, new JLabel("Chapters, one HH:mm:ss.ddd a line"), 350, 40, 300, 20);
        place(p, new JScrollPane(chaptersText), 350, 60, 200, 120);
        button(p, "Add item", 10, 220, 120, this::addItem);
        button(p, "Remove last item", 140, 220, 170, this::removeLastItem);
        button(p, "Add disc to queue", 320, 220, 170, this::addDiscToQueue);
        place(p, approxBitrate, 10, 250, 400, 25);
        place(p, new JScrollPane(new JList(itemsModel)), 10, 280, 730, 200);
        return p;
    }

    JPanel queuePanel() {
        JPanel p = new JPanel(null);
        // A cell holding a bar returns that bar itself, so progress that the executors set shows
        // on repaint; any other value is drawn as a label.
        queueTable.getColumnModel().getColumn(3).setCellRenderer((table, value, selected, focus, row, column) ->
                value instanceof JProgressBar ? (Component) value : new JLabel(String.valueOf(value)));
        place(p, new JScrollPane(queueTable), 10, 10, 730, 400);
        button(p, "Start", 10, 420, 100, this::startQueue);
        // Forwards the flags to a queue that is already running; before a start, startQueue
        // applies them.
        place(p, shutDown, 120, 420, 200, 25).addActionListener(e -> startQueueFlags());
        place(p, exitWhenDone, 320, 420, 200, 25).addActionListener(e -> startQueueFlags());
        place(p, priority, 10, 455, 140, 25).addActionListener(e -> pch.setPriority(priority.getSelectedItem().toString()));
        button(p, "Pause", 160, 455, 90, pch::pause);
        button(p, "Resume", 260, 455, 90, pch::resume);
        button(p, "Kill", 360, 455, 90, this::kill);
        return p;
    }

    JPanel settingsPanel() {
        JPanel p = new JPanel(null);
        // labels and fields are parallel arrays, one row per index, 30 pixels apart from y = 10.
        String[] labels = {"Language", "Country", "Default audio language", "Default subtitle language", "Output folder", "Temp folder"};
        JComponent[] fields = {language, country, setAudioLanguage, setSubtitleLanguage, outputFolder, tempFolder};
        for (int i = 0; i < labels.length; i++) {
            place(p, new JLabel(labels[i]), 10, 10 + 30 * i, 180, 25);
            place(p, fields[i], 200, 10 + 30 * i, 300, 25);
        }
        // Check boxes go below the six fields, 25 pixels apart from y = 190.
        JCheckBox[] boxes = {setDeleteTemp, setCheckOnUpdates, setAddMenu, setDefault720p, setDefaultIso};
        for (int i = 0; i < boxes.length; i++) {
            place(p, boxes[i], 10, 190 + 25 * i, 250, 25);
        }
        button(p, "Save settings", 10, 320, 140, this::saveSettings);
        return p;
    }

    /**
     * Copies the stored settings into the settings tab and also presets the menu, ISO and
     * delete-temp boxes of the disc tab. The two language values select by index in LANGUAGES.
     */
    void showSettings() {
        language.setText(settings.getLanguage());
        country.setText(settings.getCountry());
        setDeleteTemp.setSelected(settings.isDeleteTemp());
        setCheckOnUpdates.setSelected(settings.isCheckOnUpdates());
        setAddMenu.setSelected(settings.isAddMenuToDisc());
        setDefault720p.setSelected(settings.isDefault720pOutput());
        setDefaultIso.setSelected(settings.isDefaultIsoOutput());
        setAudioLanguage.setSelectedIndex(settings.getDefaultAudioLanguage());
        setSubtitleLanguage.setSelectedIndex(settings.getDefaultSubtitleLanguage());
        outputFolder.setText(settings.getOutputFolder());
        tempFolder.setText(settings.getTempFolder());
        menu.setSelected(settings.isAddMenuToDisc());
        isoOutput.setSelected(settings.isDefaultIsoOutput());
        deleteTemp.setSelected(settings.isDeleteTemp());
    }

    /**
     * The message bundle is loaded only in the constructor, so a changed language or country is
     * not applied to the open window.
     */
    public void saveSettings() {
        settings.setLanguage(language.getText());
        settings.setCountry(country.getText());
        settings.setDeleteTemp(setDeleteTemp.isSelected());
        settings.setCheckOnUpdates(setCheckOnUpdates.isSelected());
        settings.setAddMenuToDisc(setAddMenu.isSelected());
        settings.setDefault720pOutput(setDefault720p.isSelected());
        settings.setDefaultIsoOutput(setDefaultIso.isSelected());
        settings.setDefaultAudioLanguage(setAudioLanguage.getSelectedIndex());
        settings.setDefaultSubtitleLanguage(setSubtitleLanguage.getSelectedIndex());
        settings.setOutputFolder(outputFolder.getText());
        settings.setTempFolder(tempFolder.getText());
        settings.saveSettings(register);
    }

    /**
     * Reads the source's tracks and shows a row for each of them.
     */
    public void openSource(String path) {
        // Everything from an earlier source is cleared first, so row indexes restart at 0 and
        // match the new analysis.
        sourcePath = path;
        sourceLabel.setText(path);
        analyze = new InputFileAnalyze(path);
        tracksPanel.removeAll();
        videoRows.clear();
        audioRows.clear();
        subtitleRows.clear();
        delays.clear();
        dlm.clear();
        // Combo entries follow the enum order, because addItem maps the selected index back with
        // EncodeProfile.values().
        String[] encoders = new String[EncodeProfile.values().length];
        for (int i = 0; i < encoders.length; i++) {
            encoders[i] = EncodeProfile.values()[i].toString();
        }
        for (InputFileVideoData v : analyze.getMediaVideo()) {
            // rowY is taken before the row is added to its list, so each row gets the next
            // 25-pixel slot; with one video and two audio rows, the first subtitle row lands at y
            // = 75.
            GuiVideo row = new GuiVideo(0, rowY(), 23, v.getVideoID(), "Video " + v.getVideoID() + ": " + v.getVideoCodec()
                    + " " + v.getVideoResX() + "x" + v.getVideoResY(), encoders, new String[]{"1080p", "720p"});
            // Index 1 of the target combo is "720p".
            row.getVideoTarget().setSelectedIndex(settings.isDefault720pOutput() ? 1 : 0);
            videoRows.add(row);
            addRow(row.getVideoTrackinfo(), row.getVideoEncoder(), row.getVideoTarget(), null);
        }
        // Same index-to-enum mapping as the encoders, used by addItem with AudioTypes.values().
        String[] targets = new String[AudioTypes.values().length];
        for (int i = 0; i < targets.length; i++) {
            targets[i] = AudioTypes.values()[i].toString();
        }
        for (InputFileAudioData a : analyze.getMediaAudio()) {
            GuiAudio row = new GuiAudio(0, rowY(), 23, a.getAudioID(), "Audio " + a.getAudioID() + ": " + a.getAudioCodec()
                    + " " + a.getAudioLanguage(), LANGUAGES, targets);
            defaultLanguage(row.getAudioLanguage(), settings.getDefaultAudioLanguage());
            audioRows.add(row);
            addRow(row.getAudioTrackinfo(), row.getAudioLanguage(), row.getAudioTarget(), null);
        }
        for (InputFileSubtitleData s : analyze.getMediaSubtitle()) {
            // Subtitle rows go through addSubtitleRow so each one gets its delay spinner and
            // default language.
            addSubtitleRow(new GuiSubtitle(0, rowY(), 23, s.getSubtitleID(), s.getSubtitleCodec(), "Text " + s.getSubtitleID()
                    + ": " + s.getSubtitleCodec() + " " + s.getSubtitleLanguage(), LANGUAGES, PRESETS, dlm));
        }
        // Needed after removeAll and add so the panel lays out and draws the new rows.
        tracksPanel.revalidate();
        tracksPanel.repaint();
    }

    /**
     * 25 pixels per row over all three lists; rows are 23 high, leaving a 2-pixel gap. For
     * example, one video, two audio and one subtitle row give 100.
     */
    int rowY() {
        return 25 * (videoRows.size() + audioRows.size() + subtitleRows.size());
    }

    /**
     * Replaces only the undetermined entry; a combo that already shows a real language keeps it.
     */
    void defaultLanguage(JComboBox combo, int index) {
        if (combo.getSelectedItem().equals("und (Undetermined)")) {
            combo.setSelectedIndex(index);
        }
    }

    /**
     * Null components are skipped, so video and audio rows, which have no delay, pass null.
     * Callers add the row to its list first, so rowY already counts it and the extra 25 pixels
     * leave one empty row below.
     */
    void addRow(JComponent info, JComponent combo1, JComponent combo2, JComponent delay) {
        for (JComponent c : new JComponent[]{info, combo1, combo2, delay}) {
            if (c != null) {
                tracksPanel.add(c);
            }
        }
        tracksPanel.setPreferredSize(new java.awt.Dimension(700, rowY() + 25));
    }

    /**
     * The spinner's track id is the index this row is about to get, and it sits at x = 495 on the
     * row's own line. subtitleRows and delays must always grow together to stay parallel.
     */
    void addSubtitleRow(GuiSubtitle row) {
        defaultLanguage(row.getSubtitleLanguage(), settings.getDefaultSubtitleLanguage());
        JSpinnerI delay = new JSpinnerI();
        delay.setTrackid(subtitleRows.size());
        delay.setBounds(495, row.getSubtitleTrackinfo().getY(), 80, 23);
        subtitleRows.add(row);
        delays.add(delay);
        addRow(row.getSubtitleTrackinfo(), row.getSubtitleLanguage(), row.getSubtitlePresets(), delay);
    }

    /**
     * Adds a row for an external .srt, .ass or .sup file.
     */
    public void addExternalSubtitle(String path) {
        // The row shows the file name and keeps the full path for the muxer.
        File f = new File(path);
        addSubtitleRow(new GuiSubtitle(f.getName(), f.getPath(), 0, rowY(), 23, LANGUAGES, PRESETS, dlm));
        tracksPanel.revalidate();
        tracksPanel.repaint();
    }

    /**
     * Adds a second row for the same internal track or file, so that it goes on the disc twice.
     */
    public void copySubtitle(int index) {
        // An internal copy reuses the track id and codec; an external copy reuses the file path.
        // Both keep the original's track info text.
        GuiSubtitle original = subtitleRows.get(index);
        GuiSubtitle copy;
        if (original.getInternal()) {
            copy = new GuiSubtitle(0, rowY(), 23, original.getTrackID(), original.getTrackCodec(),
                    original.getSubtitleTrackinfo().getText(), LANGUAGES, PRESETS, dlm);
        } else {
            copy = new GuiSubtitle(original.getSubtitleTrackinfo().getText(), original.getPath(), 0, rowY(), 23, LANGUAGES, PRESETS, dlm);
        }
        // The copy id is the index the copy will have in subtitleRows.
        copy.setCopyID(subtitleRows.size());
        addSubtitleRow(copy);
        tracksPanel.revalidate();
        tracksPanel.repaint();
    }

    /**
     * Adds the ticked tracks of the source to the disc as one item.
     *
     * @return false when no video and audio track is ticked or the chapters are not valid
     */
    public boolean addItem() {
        // When several rows are ticked, the loop keeps the last one.
        GuiVideo videoRow = null;
        for (GuiVideo v : videoRows) {
            if (v.getVideoTrackinfo().isSelected()) {
                videoRow = v;
            }
        }
        GuiAudio audioRow = null;
        for (GuiAudio a : audioRows) {
            if (a.getAudioTrackinfo().isSelected()) {
                audioRow = a;
            }
        }
        // An item needs both a video and an audio track; nothing is added otherwise.
        if (videoRow == null || audioRow == null) {
            JOptionPane.showMessageDialog(this, "Tick a video and an audio track.");
            return false;
        }
        ConversionChaptersModel chapters = new ConversionChaptersModel();
        chapters.setAutoChapters(autoChapters.isSelected());
        // Typed chapters are checked only when automatic chapters are off.
        if (!autoChapters.isSelected() && !chapters.enterChapters(chaptersText.getText())) {
            JOptionPane.showMessageDialog(this, "The chapters are not valid: one HH:mm:ss.ddd a line.");
            return false;
        }
        // The row's position is its index in the analysis list, which openSource built in the same
        // order.
        InputFileVideoData videoData = analyze.getMediaVideo().get(videoRows.indexOf(videoRow));
        ItemExecuter item = new ItemExecuter(disc, pch);
        item.setChapters(chapters);

        ConversionGlobalModel global = new ConversionGlobalModel();
        String name = new File(sourcePath).getName();
        global.setSourceFile(sourcePath);
        global.setFileExtension(videoData.getGlobalFileExtension());
        // The source name must contain a dot: without one, lastIndexOf returns -1 and substring
        // throws.
        global.setSourceFileNameWithouthExtension(name.substring(0, name.lastIndexOf('.')));
        global.setLength(videoData.getGlobalLength());
        // Temp folder plus base name, queue size and item count: movie.mkv as the third item of
        // the second disc gives "<temp>movie_1_2". The parts are concatenated directly, so the
        // temp folder setting needs a trailing separator.
        global.setTempDirectory(settings.getTempFolder() + global.getSourceFileNameWithouthExtension() + "_" + queue.size() + "_" + disc.getItems().size());
        item.setGlobal(global);

        ConversionVideoModel video = new ConversionVideoModel();
        // Index 1 means 720p, which gives 1280x720; anything else gives 1920x1080.
        boolean p720 = videoRow.getVideoTarget().getSelectedIndex() == 1;
        video.setVideoResXSource(videoData.getVideoResX());
        video.setVideoResYSource(videoData.getVideoResY());
        video.setVideoResXTarget(p720 ? "1280" : "1920");
        video.setVideoResYTarget(p720 ? "720" : "1080");
        video.setVideoFPS(videoData.getVideoFPS());
        video.setVideoCodec(videoData.getVideoCodec());
        video.setVideoId(videoData.getVideoID());
        video.setEncodingprofile(EncodeProfile.values()[videoRow.getVideoEncoder().getSelectedIndex()]);
        item.setVideo(video);

        item.setAudio(audioModel(analyze.getMediaAudio().get(audioRows.indexOf(audioRow)),
                AudioTypes.values()[audioRow.getAudioTarget().getSelectedIndex()], audioRow.getAudioLanguage().getSelectedItem().toString()));

        // The outer loop over dlm sets the subtitle order; the inner loop takes the first row
        // whose track info text matches, with the delay at the same index.
        ArrayList<ConversionSubtitleModel> subtitles = new ArrayList<>();
        for (int i = 0; i < dlm.size(); i++) {
            for (int j = 0; j < subtitleRows.size(); j++) {
                GuiSubtitle row = subtitleRows.get(j);
                if (row.getSubtitleTrackinfo().getText().equals(dlm.get(i))) {
                    subtitles.add(subtitleModel(row, (Integer) delays.get(j).getValue()));
                    break;
                }
            }
        }
        item.setSubtitles(subtitles);
        // disc items and itemsModel grow together, so entry i describes item i; addDiscToQueue and
        // removeLastItem rely on that.
        disc.getItems().add(item);
        itemsModel.addElement(name + ": " + video.getVideoResXTarget() + "x" + video.getVideoResYTarget() + ", "
                + audioRow.getAudioTarget().getSelectedItem() + ", " + subtitles.size() + " subtitle(s)");
        updateApproxBitrate();
        return true;
    }

    /**
     * Builds the audio settings of one item from the source track and the chosen target. The codec
     * is compared exactly, so a "DTS-HD" source sets only the DTS-HD flag and not the DTS one.
     */
    static ConversionAudioModel audioModel(InputFileAudioData data, AudioTypes target, String language) {
        ConversionAudioModel audio = new ConversionAudioModel();
        String codec = data.getAudioCodec();
        audio.setAudioSourceDTS(codec.equals("DTS"));
        audio.setAudioSourceDTSHD(codec.equals("DTS-HD"));
        audio.setAudioSourceTrueHD(codec.equals("TrueHD"));
        audio.setAudioSourceBitrate(data.getAudioBitrate());
        audio.setAudioSourceTrackNr(data.getAudioID());
        // The language is cut to the three-letter code at the start of a LANGUAGES entry.
        audio.setAudioLanguage(language.substring(0, 3));
        String bitrate;
        // Target bitrate in Kbps. Both DTS core and DTS 1536 give "1509", and a TrueHD core target
        // gives "640", since that target is marked as AC3 below.
        switch (target) {
            case AC3384KBPS: bitrate = "384"; break;
            case AC3448KBPS: bitrate = "448"; break;
            case AC3640KBPS: case TRUEHDCORE: bitrate = "640"; break;
            case DTS768: bitrate = "768"; break;
            case DTSCORE: case DTS1536: bitrate = "1509"; break;
            case DTSHD: bitrate = "3018"; break;
            case TRUEHD: bitrate = "4608"; break;
            default:
                // Untouched keeps the source: its own AC3 bitrate, or the rate of its kind.
                bitrate = audio.isAudioSourceDTS() ? "1509" : audio.isAudioSourceDTSHD() ? "3018"
                        : audio.isAudioSourceTrueHD() ? "4608" : data.getAudioBitrate();
        }
        audio.setAudioTargetBitrate(bitrate);
        // Only the three AC3 rates count as a conversion.
        audio.setAudioConversionYes(target == AudioTypes.AC3384KBPS || target == AudioTypes.AC3448KBPS || target == AudioTypes.AC3640KBPS);
        boolean untouched = target == AudioTypes.UNTOUCED;
        // A TrueHD source with the TRUEHDCORE target gives bitrate 640, no conversion, an AC3
        // target and no TrueHD target.
        audio.setAudioTargetAC3(audio.isAudioConversionYes() || target == AudioTypes.TRUEHDCORE
                || (untouched && codec.equals("AC3")));
        audio.setAudioTargetDTS(target == AudioTypes.DTSCORE || target == AudioTypes.DTS1536 || target == AudioTypes.DTS768
                || (untouched && audio.isAudioSourceDTS()));
        audio.setAudioTargetDTSHD(target == AudioTypes.DTSHD || (untouched && audio.isAudioSourceDTSHD()));
        audio.setAudioTargetTrueHD(target == AudioTypes.TRUEHD || (untouched && audio.isAudioSourceTrueHD()));
        return audio;
    }

    /**
     * External subtitles get an empty codec. The language is cut to its three-letter code, and the
     * font values come from the PRESETVALUES row at the preset combo's index.
     */
    static ConversionSubtitleModel subtitleModel(GuiSubtitle row, int delay) {
        ConversionSubtitleModel subtitle = new ConversionSubtitleModel();
        subtitle.setSubtitlesInternal(row.getInternal());
        subtitle.setSubtitleTrack(row.getTrackID());
        subtitle.setSubtitleCodec(row.getInternal() ? row.getTrackCodec() : "");
        subtitle.setSubtitleLocationFile(row.getPath());
        subtitle.setSubtitleLanguage(row.getSubtitleLanguage().getSelectedItem().toString().substring(0, 3));
        String[] preset = PRESETVALUES[row.getSubtitlePresets().getSelectedIndex()];
        subtitle.setSubtitleFontName(preset[0]);
        subtitle.setSubtitleFontSize(preset[1]);
        subtitle.setSubtitleFontColor(preset[2]);
        subtitle.setSubtitleFontBorder(preset[3]);
        subtitle.setSubtitleBottomOffset(preset[4]);
        subtitle.setDelay(delay);
        return subtitle;
    }

    /**
     * Does nothing on an empty disc. The disc and the list are trimmed together to keep their
     * indexes in step.
     */
    public void removeLastItem() {
        if (!disc.getItems().isEmpty()) {
            disc.removeLastItem();
            itemsModel.removeElementAt(itemsModel.size() - 1);
            updateApproxBitrate();
        }
    }

    /**
     * Estimates from the last item's audio target bitrate and the disc's total play time; index 0
     * of the size combo means DVD5. The label is cleared when there are no items.
     */
    void updateApproxBitrate() {
        if (disc.getItems().isEmpty()) {
            approxBitrate.setText("");
        } else {
            ItemExecuter last = disc.getLastItem();
            approxBitrate.setText("Video bitrate: " + last.berekenApproxBitrate(disc.getTotaleSpeelduur(),
                    last.getAudio().getAudioTargetBitrate(), discSize.getSelectedIndex() == 0));
        }
    }

    /**
     * Adds a queue row for disc number, item, step and bar, and returns the bar, starting at "0%",
     * for the executor to update.
     */
    JProgressBar addBar(int discNr, String item, String step) {
        JProgressBar bar = new JProgressBar();
        bar.setStringPainted(true);
        bar.setString("0%");
        tableModel.addRow(new Object[]{discNr, item, step, bar});
        return bar;
    }

    /**
     * Puts the composed disc with its options in the queue, with a progress bar for each step.
     */
    public void addDiscToQueue() {
        // An empty disc is not queued.
        if (disc.getItems().isEmpty()) {
            return;
        }
        String name = title.getText().trim();
        // Discs are numbered from 1 in queue order.
        int nr = queue.size() + 1;
        disc.setId(nr);
        disc.setTitle(name);
        disc.setMenu(menu.isSelected());
        disc.setForceSub1(forceSub1.isSelected());
        // Passes the usable byte count of the chosen disc size.
        disc.setDiscSize(discSize.getSelectedIndex() == 0 ? BitrateCalc.DVD5SIZE : BitrateCalc.DVD9SIZE);
        disc.setAvchdOutput(discType.getSelectedIndex() == 0);
        disc.setIsoOutput(isoOutput.isSelected());
        // Output goes either to an ISO or to a folder, never both.
        disc.setFolderOutput(!isoOutput.isSelected());
        // Paths are the output folder setting concatenated directly with the title, so that
        // setting needs a trailing separator.
        disc.setIsoOutputLocation(settings.getOutputFolder() + name + ".iso");
        disc.setIsoVolumeLabel(name);
        disc.setFolderOutputLocation(settings.getOutputFolder() + name);
        // The output folder is created only for folder output, while the temp folder below is
        // always created.
        if (!isoOutput.isSelected()) {
            new File(disc.getFolderOutputLocation()).mkdirs();
        }
        disc.setTempDirectory(settings.getTempFolder() + name);
        new File(disc.getTempDirectory()).mkdirs();
        disc.setDeleteTempFiles(deleteTemp.isSelected());
        disc.setMaxBitrate((Integer) maxBitrate.getValue());
        disc.setQueueTable(queueTable);
        for (int i = 0; i < disc.getItems().size(); i++) {
            ItemExecuter item = disc.getItems().get(i);
            // Item names come from itemsModel at the same index as the disc's items.
            String itemName = "" + itemsModel.get(i);
            item.setQueueTable(queueTable);
            item.setProgressStap1(addBar(nr, itemName, STEPS[0]));
            item.setProgressStap2(addBar(nr, itemName, STEPS[1]));
            item.setProgressStap3(addBar(nr, itemName, STEPS[2]));
            // Step 3 gets 100 per subtitle to convert, and at least 100 so that an item without
            // subtitles still has a range; three subtitles give 300.
            item.getProgressStap3().setMaximum(100 * Math.max(1, item.getNumberOfSubtitlesToConvert()));
            item.setProgressStap4(addBar(nr, itemName, STEPS[3]));
            item.setProgressStap5(addBar(nr, itemName, STEPS[4]));
            item.setProgressStap6(addBar(nr, itemName, STEPS[5]));
        }
        // Every queued disc gets a menu bar row, whether or not a menu was ticked.
        disc.setCreatingMenu(addBar(nr, name, "Creating menu"));
        // DiscExecuter fills this bar only when it makes an ISO.
        if (isoOutput.isSelected()) {
            disc.setOutputIsoFolder(addBar(nr, name, "ISO"));
        }
        // After the disc is handed over, a fresh disc and an empty item list start the next one,
        // and the bitrate label clears.
        queue.add(disc);
        disc = new DiscExecuter(pch);
        itemsModel.clear();
        updateApproxBitrate();
    }

    /**
     * Runs the queue, unless it is running already.
     */
    public void startQueue() {
        // A new QueueExecuter is made over the same queue list for each run, and the flags are
        // applied before start, so the checkbox states at that moment count.
        if (queueExecuter == null || !queueExecuter.isAlive()) {
            queueExecuter = new QueueExecuter(queue);
            startQueueFlags();
            queueExecuter.start();
        }
    }

    void startQueueFlags() {
        // There is no executor before the first start; the flags are applied by startQueue then.
        if (queueExecuter != null) {
            queueExecuter.setShutDown(shutDown.isSelected());
            queueExecuter.setExitTalbeLio(exitWhenDone.isSelected());
        }
    }

    /**
     * Ends the running tool and the disc that is executing.
     */
    public void kill() {
        // Stops the running tool through the shared pch, then ends the job of any disc that
        // reports one executing.
        pch.kill();
        for (DiscExecuter d : queue) {
            if (d.isJobExecuting()) {
                d.killJob();
            }
        }
    }
}
