/*
 * Builds a disc folder tree under the output directory and fills it from the caller's files and
 * from template folders under Sources. The constructor creates every folder and, for each playlist
 * and clip pair, saves a numbered copy into PLAYLIST and CLIPINF and into the matching BACKUP
 * folder. After that, a caller sets the forced-subtitle flag and then calls buildOutputWithMenu or
 * buildOutputNoMenu. Both read that flag and the item count to choose a template folder. The flag
 * must be set before either call, because it is read only there and defaults to false.
 */
package Conversion.Structure;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;

/**
 * Lays out a BDMV and CERTIFICATE tree under the output directory and fills it from template
 * folders under Sources.
 */
public class BuildStructure {
    public static final String FILESNOMENUNOTFORCED = "Sources/NOMENU/NF/";
    public static final String FILESNOMENUFORCED = "Sources/NOMENU/F/";
    public static final String FILESMENUFNOTFORCED = "Sources/MENU/NF/";
    public static final String FILESMENUFORCED = "Sources/MENU/F/";
    public static final String INTRO = "Sources/MENU/";
    /**
     * Index i of this array pairs with index i of clipFilenames.
     */
    String[] playlistFilenames;
    String[] clipFilenames;
    String outputDirectory;
    BuildMovieObject mo;
    BuildIndex in;
    File bdmv;
    File certificate;
    File backupcertificate;
    /**
     * Count of playlists. It picks the numbered template subfolder, and the menu items are
     * numbered after it.
     */
    int aantalItems;

    File stream;
    File playlist;
    File meta;
    File jar;
    File clipinf;
    File bdjo;
    File auxdata;
    File backupbdjo;
    File backupplaylist;
    File backupclipinf;
    private boolean forcedsubs;

    public BuildStructure(String[] playlistFilenames, String[] clipFilenames, String outputDirectory) {
        this.clipFilenames = clipFilenames;
        this.outputDirectory = outputDirectory;
        this.playlistFilenames = playlistFilenames;
        this.mo = new BuildMovieObject();
        this.in = new BuildIndex();

        this.bdmv = new File(outputDirectory + "/BDMV");
        // If outputDirectory does not exist, this single-level mkdir fails. The mkdirs calls below
        // still create the whole path.
        this.bdmv.mkdir();

        this.stream = new File(bdmv.getPath() + "/STREAM");
        this.stream.mkdirs();

        this.playlist = new File(bdmv.getPath() + "/PLAYLIST");
        this.playlist.mkdirs();

        this.meta= new File(bdmv.getPath() + "/META");
        this.meta.mkdirs();

        this.jar = new File(bdmv.getPath() + "/JAR");
        this.jar.mkdirs();

        this.clipinf = new File(bdmv.getPath() + "/CLIPINF");
        this.clipinf.mkdirs();

        this.bdjo = new File(bdmv.getPath() +"/BDJO");
        this.bdjo.mkdirs();

        this.backupbdjo = new File(bdmv.getPath() +"/BACKUP/BDJO");
        this.backupbdjo.mkdirs();
        this.backupplaylist = new File(bdmv.getPath() +"/BACKUP/PLAYLIST");
        this.backupplaylist.mkdirs();
        this.backupclipinf = new File(bdmv.getPath() +"/BACKUP/CLIPINF");
        this.backupclipinf.mkdirs();

        this.certificate = new File(outputDirectory+"/CERTIFICATE");
        this.certificate.mkdir();

        this.backupcertificate = new File(certificate.getPath() +"/BACKUP");
        this.backupcertificate.mkdirs();

        // With 2 playlists, the build methods read templates from for example Sources/MENU/F/2/.
        this.aantalItems = playlistFilenames.length;

        // clipFilenames must be at least as long as playlistFilenames, or indexing it throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < aantalItems; i++) {

            BuildMpls mpls = new BuildMpls();
            BuildClpi clpi = new BuildClpi();

            mpls.open(playlistFilenames[i]);
            // Item i is saved under "0000" followed by i. For i = 3 that gives 00003.mpls in both
            // PLAYLIST and BACKUP/PLAYLIST.
            mpls.save(playlist.getPath() + "/0000" + i + ".mpls", backupplaylist.getPath() + "/0000" + i + ".mpls", "0000" + i + "");

            clpi.open(clipFilenames[i]);
            clpi.save(clipinf.getPath() + "/0000" + i + ".clpi", backupclipinf.getPath() + "/0000" + i + ".clpi");

        }
    }

    public void buildOutputWithMenu(){

        String loc;
        // Forced subtitles select the F template set, and otherwise NF is used.
        if(isForcedsubs()){
            loc = FILESMENUFORCED;
        }else{
            loc = FILESMENUFNOTFORCED;
        }

        mo.setNumberOfOwnTracks(aantalItems);
        // With 2 items and forced subtitles this opens Sources/MENU/F/2/MovieObject.bdmv.
        mo.open(loc + aantalItems + "/MovieObject.bdmv");
        mo.save(bdmv.getPath()+"/MovieObject.bdmv");

        in.setNumberOfOwnTracks(aantalItems);
        in.open(loc + aantalItems + "/index.bdmv");
        in.save(bdmv.getPath()+"/index.bdmv");


        //Voeg intro items toe
        int indexVoorIntro = aantalItems;
     BuildMpls mpls1 = new BuildMpls();
        BuildClpi clpi1 = new BuildClpi();

        mpls1.open(loc + aantalItems + "/01200.MPL");
        // The playlist file is named 01200.mpls, but the third argument passes the intro's clip
        // number.
        mpls1.save(playlist.getPath() + "/01200.mpls", backupplaylist.getPath() + "/01200.mpls", "0000"+indexVoorIntro+"");

        clpi1.open(loc + aantalItems +"/0000" + indexVoorIntro + ".CPI");
        clpi1.save( clipinf.getPath() + "/0000" + indexVoorIntro + ".clpi", backupclipinf.getPath() + "/0000" + indexVoorIntro + ".clpi");

        //Voeg MenuFilm toe

       int indexVoorMenuFilm = aantalItems+1;
        BuildMpls mpls2 = new BuildMpls();
        BuildClpi clpi2 = new BuildClpi();
        mpls2.open(loc + aantalItems + "/01201.MPL");
        mpls2.save(playlist.getPath() + "/01201.mpls", backupplaylist.getPath() + "/01201.mpls", "0000"+indexVoorMenuFilm+"");

        // playlistFilenames.length + 1 equals indexVoorMenuFilm, because aantalItems was set from
        // that length.
        clpi2.open(loc + aantalItems +"/0000" + (playlistFilenames.length+1) + ".CPI");
        clpi2.save( clipinf.getPath() + "/0000" + indexVoorMenuFilm + ".clpi", backupclipinf.getPath() + "/0000" + indexVoorMenuFilm + ".clpi");

        //Intro en menufilm toevoegen
        File srvideo1 = new File(INTRO+"intro.MTS");
        File dtvideo1 = new File(stream.getPath()+"/0000"+indexVoorIntro+".m2ts");
        copyfile(srvideo1,dtvideo1);

        File srvideo2 = new File(loc +aantalItems+ "/0000"+indexVoorMenuFilm +".MTS");
        File dtvideo2 = new File(stream.getPath()+"/0000"+indexVoorMenuFilm+".m2ts");
        copyfile(srvideo2,dtvideo2);


    }

    public void buildOutputNoMenu() {
        String loc;
        if(isForcedsubs()){
            loc = FILESNOMENUFORCED;
        }else{
            loc = FILESNOMENUNOTFORCED;
        }
        mo.setNumberOfOwnTracks(aantalItems);
        mo.open(loc + aantalItems + "/MovieObject.bdmv");
        mo.save(bdmv.getPath()+"/MovieObject.bdmv");

        in.setNumberOfOwnTracks(aantalItems);
        in.open(loc + aantalItems + "/index.bdmv");
        in.save(bdmv.getPath()+"/index.bdmv");
    }


    /**
     * Errors are printed and thrown on, so no menu disc is finished without its stream files. An
     * existing target file is overwritten, and both files are closed either way.
     */
    private static void copyfile(File srFile, File dtFile){
        try(InputStream in = new FileInputStream(srFile); OutputStream out = new FileOutputStream(dtFile)){

            // The file is copied in 1024-byte chunks until read returns -1 at end of stream.
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) > 0){
                out.write(buf, 0, len);
            }
            System.out.println("File copied.");
        }
        catch(FileNotFoundException ex){
            System.out.println(ex.getMessage() + " in the specified directory.");
            throw new UncheckedIOException(ex);
        }
        catch(IOException e){
            System.out.println(e.getMessage());
            throw new UncheckedIOException(e);
        }
    }

    /**
     * This flag decides between the F and NF template folders in both build methods.
     */
    public boolean isForcedsubs() {
        return forcedsubs;
    }

    public void setForcedsubs(boolean forcedsubs) {
        this.forcedsubs = forcedsubs;
    }

}
