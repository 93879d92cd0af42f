/*
 * Loads every image the game draws into static fields when an Images object is constructed, and
 * maps card codes to their suit image. Floor, Human and GUI read these fields directly, so the
 * constructor has to run before them.
 */
import javax.microedition.lcdui.Image;

public class Images
{
    public static Image[] symbol = new Image[4];
    public static Image joker;
    public static Image moker;
    public static Image[] hokom = new Image[4];
    public static Image pointer;
    public static Image intro;
    public static Image[] face = new Image[10];
    public static Image cloudLeft;
    public static Image cloudRight;
    public static Image cloudTop;
    public static Image[] numberb = new Image[10];
    public static Image win;
    public static Image dot;
    

    public Images()
    {
        // A failed load is only printed, and every image after it in this sequence stays null.
        try
        {
            // Intro
        	intro = Image.createImage("/images/intro.png");
            // Cards
            joker = Image.createImage("/images/joker.png");
            moker = Image.createImage("/images/moker.png");
            symbol[0] = Image.createImage("/images/diamonds.png");
            symbol[1] = Image.createImage("/images/hearts.png");
            symbol[2] = Image.createImage("/images/clubs.png");
            symbol[3] = Image.createImage("/images/spades.png");
            // Hokom Card
            hokom[0] = Image.createImage("/images/hdiamonds.png");
            hokom[1] = Image.createImage("/images/hhearts.png");
            hokom[2] = Image.createImage("/images/hclubs.png");
            hokom[3] = Image.createImage("/images/hspades.png");
            // Faces
            for (int i = 0; i < 10; i++)
            {
                // Face file names are numbered from 1 but stored from index 0.
                face[i] = Image.createImage("/images/face" + (i + 1) + ".png");
            }
            // Pointer
            pointer = Image.createImage("/images/blank.png");
            // cloud
            cloudLeft = Image.createImage("/images/cloudleft.png");
            cloudRight = Image.createImage("/images/cloudright.png");
            cloudTop = Image.createImage("/images/cloudtop.png");
            // numbers
            numberb[0] = Image.createImage("/images/0b.png");
            numberb[5] = Image.createImage("/images/5b.png");
            numberb[6] = Image.createImage("/images/6b.png");
            numberb[7] = Image.createImage("/images/7b.png");
            numberb[8] = Image.createImage("/images/8b.png");
            numberb[9] = Image.createImage("/images/9b.png");
            // win
            win = Image.createImage("/images/win.png");
            dot = Image.createImage("/images/dot.png");
            
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    // ==============================================================================================
    public Image getSymbol(int card)
    {
        // Suits 0x00–0x30 index symbol by their high nibble, 0x40 gives the moker image and any
        // higher value the joker; 0x2A returns symbol[2].
        int sym = (card & 0xF0);
        if (sym < 0x40)
        {
            return symbol[sym >> 4];
        }
        else if (sym == 0x40)
        {
            return moker;
        }
        else
        {
            return joker;
        }
    }
    // ==============================================================================================
    void destroy()
    {
    }
}
