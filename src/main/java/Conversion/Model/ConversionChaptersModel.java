/*
 * Reads chapter start times typed one per line, checks each against the fixed HH:mm:ss.ddd pattern
 * and keeps them as an array that can be joined into one semicolon-separated line. enterChapters
 * must succeed, or the array constructor be used, before getChapterAsString is called, since the
 * no-argument constructor leaves the array null.
 */
package Conversion.Model;

public class ConversionChaptersModel {

    private String[] chapters;
    private boolean autoChapters;


    public ConversionChaptersModel()
    {

    }

    public ConversionChaptersModel(String[] chapters) {
        this.chapters = chapters;
    }

    /**
     * A single line shorter than 12 characters or failing isValid rejects the whole input and
     * leaves the stored chapters untouched. Accepted lines are cut to 12, so "00:05:10.500 Intro"
     * becomes "00:05:10.500" and a trailing \r is dropped.
     */
    public boolean enterChapters(String chapters) {
        String[] enteredchapters = chapters.split("\n");
        for (int i = 0; i < enteredchapters.length; i++) {
            if (enteredchapters[i].length() < 12) { return false; }
            if (!isValid(enteredchapters[i])) {return false; }
            enteredchapters[i] = enteredchapters[i].substring(0, 12);
        }
        this.chapters = enteredchapters;
        return true;
    }
    /**
     * Needs at least 12 characters, which enterChapters checks first. Only the separators and
     * digit positions are tested, not ranges, so 99:99:99.999 passes.
     */
    public boolean isValid(String chapter) {

        char[] part1 = chapter.substring(0, 2).toCharArray(); // HH
        Character part2 = chapter.substring(2, 3).charAt(0);  // : separator
        char[] part3 = chapter.substring(3, 5).toCharArray(); // mm
        Character part4 = chapter.substring(5, 6).charAt(0); // : separator
        char[] part5 = chapter.substring(6, 8).toCharArray(); // ss
        Character part6 = chapter.substring(8, 9).charAt(0); // . separator
        char[] part7 = chapter.substring(9, 12).toCharArray(); // ddd

        if (part2.equals(':') && part4.equals(':') && part6.equals('.'))
        {
            for (Character digit1 : part1){
                if (!Character.isDigit(digit1))
                    return false;
            }
            for (Character digit3 : part3){
                if (!Character.isDigit(digit3))
                    return false;
            }
            for (Character digit5 : part5){
                if (!Character.isDigit(digit5))
                    return false;
            }
            for (Character digit7 : part7){
                if (!Character.isDigit(digit7))
                    return false;
            }


        }
        else {
            return false;
        }

       return true;
    }

    /**
     * Puts ; between entries and none at the end, so two chapters give
     * "00:00:00.000;00:10:00.000".
     */
    public String getChapterAsString() {
        String chapterline = "";
        for (int i = 0; i<chapters.length; i++) {
            chapterline += chapters[i];
            if (i != chapters.length-1) {
                chapterline += ";";
            }
        }
        return chapterline;

    }

    public boolean isAutoChapters() {
        return autoChapters;
    }

    public void setAutoChapters(boolean autoChapters) {
        this.autoChapters = autoChapters;
    }

}
