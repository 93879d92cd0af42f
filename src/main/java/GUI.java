/*
 * Fits the game into a play area of at most 160x192 pixels centred on the screen, and draws the
 * overlays that depend on Game.state. These are the intro image, the roha and hokom pickers, and
 * the score bar. Floor, Human and the painters here read the static clip fields set by the
 * constructor, so a GUI must be built before them. setRohaPointer and setHokomPointer move the
 * picker cursors, and selectRoha and selectHokom write the choice into Game.
 */
import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class GUI
{
    public static int clipWidth;
    public static int clipHeight;

    public static int clipWidthHalf;
    public static int clipHeightHalf;

    public static int clipWidthOffset;
    public static int clipHeightOffset;

    /**
     * Roha picker cursor: 4 stands for the 0 choice and 5–9 for those numbers; static, and put
     * back to 4 by selectRoha.
     */
    public static int rohaPointer = 4;
    private int hokomPointer = 0;

    public Random rand = new Random();

    public GUI(int w, int h)
    {
        clipWidthOffset = 0;
        clipHeightOffset = 0;

        clipWidth = w;
        clipHeight = h;

        if (clipWidth > 160)
        {
            clipWidth = 160;
            // The minus binds before the shift, so the offset centres the area; a 240-pixel-wide
            // screen gives (240-160)>>1 = 40.
            clipWidthOffset = w - 160 >> 1;
        }

        if (clipHeight > 192)
        {
            clipHeight = 192;
            clipHeightOffset = h - 192 >> 1;
        }

        clipWidthHalf = clipWidth >> 1;
        clipHeightHalf = clipHeight >> 1;
    }
    public void paint(Graphics g)
    {
        if (Game.state == Game.STATE_INTRO)
        {
            g.setColor(0x00FFFFFF);
            g.fillRect(clipWidthOffset, clipHeightOffset, clipWidth, clipHeight);
            paintFullScreenImage(g, 1);
        }
        else if (Game.state == Game.STATE_ROHA)
        {
            // The pickers are drawn only while seat 0 is the current player; scores are drawn in
            // every state except the intro.
            if (Game.currentPlayer == 0)
            {
                paintRoha(g);
            }
            paintScores(g);
        }
        else if (Game.state == Game.STATE_HOKOM)
        {
            if (Game.currentPlayer == 0)
            {
                paintHokom(g);
            }
            paintScores(g);
        }
        else
        {
            paintScores(g);
        }
    }

    public void paintFullScreenImage(Graphics g, int which)
    {
        g.setColor(0x00FFFFFF);
        g.fillRect(clipWidthOffset, clipHeightOffset, clipWidth, clipHeight);
        g.setColor(0x00000000);

        Font temp = g.getFont();

        // 1 shows the intro image, anything else the logo
        if(which == 1)
            g.drawImage(Images.intro, clipWidthHalf + clipWidthOffset, clipHeightHalf + clipHeightOffset, Graphics.VCENTER | Graphics.HCENTER);
        else
            g.drawImage(Images.dot, clipWidthHalf + clipWidthOffset, clipHeightHalf + clipHeightOffset, Graphics.VCENTER | Graphics.HCENTER);

        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        g.drawString("www.cardgames.example", 0 + clipWidthOffset, clipHeight + clipHeightOffset, Graphics.BOTTOM | Graphics.LEFT);
        g.setColor(0x00FFFFFF);
        // Restores the caller's font but leaves the colour set to white.
        g.setFont(temp);
    }

    public void paintRoha(Graphics g)
    {
        int currentRoha = Game.currentRoha;

        // Only roha values above Game.currentRoha are offered, and never below 5; with currentRoha
        // 6, digits 7–9 appear beside the 0.
        if (currentRoha < 5)
        {
            currentRoha = 5;
        }
        else
        {
            currentRoha += 1;
        }

        g.setColor(0x00FFFFFF);
        g.fillRect(clipWidthHalf - 30 + clipWidthOffset, clipHeightHalf - 7 + clipHeightOffset, 62, 14);

        g.setColor(0x00000000);
        g.drawImage(Images.numberb[0], clipWidthHalf - 25 + clipWidthOffset, clipHeightHalf + clipHeightOffset, Graphics.VCENTER | Graphics.HCENTER);
        for (int i = currentRoha; i < 10; i++)
        {
            g.drawImage(Images.numberb[i], clipWidthHalf - 15 + (i - 5) * 10 + clipWidthOffset, clipHeightHalf + clipHeightOffset, Graphics.VCENTER | Graphics.HCENTER);
        }

        // The cursor box follows the same 10-pixel spacing. Pointer 4 frames the 0 centred at
        // half-25, and pointer 5 frames the 5 centred at half-15.
        g.drawRect(clipWidthHalf - 30 + 10 * (rohaPointer - 4) + clipWidthOffset, clipHeightHalf - 6 + clipHeightOffset, 10, 12);
    }

    public void paintHokom(Graphics g)
    {
        g.setColor(0x00FFFFFF);
        g.fillRect(clipWidthHalf - 28 + clipWidthOffset, clipHeightHalf - 2 + clipHeightOffset, 54, 15);

        g.setColor(0x00000000);
        for (int i = 0; i < 4; i++)
        {
            g.drawImage(Images.hokom[i], clipWidthHalf - 26 + i * 13 + clipWidthOffset, clipHeightHalf + clipHeightOffset, Graphics.TOP | Graphics.LEFT);
        }

        g.setColor(0x00000000);
        // The cursor box uses the same 13-pixel step as the suit icons above it.
        g.drawRect(clipWidthHalf - 26 + 13 * hokomPointer + clipWidthOffset, clipHeightHalf + clipHeightOffset, 11, 11);
    }

    public void paintScores(Graphics g)
    {

        g.setColor(0x00D7D6BF);
        g.drawRect(clipWidthOffset, clipHeightOffset, clipWidth - 1, clipHeight - 1);
        g.fillRect(clipWidthOffset, clipHeight - 6 + clipHeightOffset, clipWidth, 6);
        g.setColor(0x000000FF);
        g.drawString(Integer.toString(Game.score0), 2 + clipWidthOffset, 14 + clipHeightOffset, Graphics.BOTTOM | Graphics.LEFT);
        g.setColor(0x00FF0000);
        g.drawString(Integer.toString(Game.score1), clipWidth - 2 + clipWidthOffset, 14 + clipHeightOffset, Graphics.BOTTOM | Graphics.RIGHT);
        int i;

        if (Game.state == Game.STATE_PLAY || Game.state == Game.STATE_ROUND_WIN)
        {
            // The hokom icon is drawn on Game.rohaTeam's side, indexed by Game.hokom>>4, which
            // undoes the shift in selectHokom.
            if (Game.rohaTeam == 0)
            {
                g.drawImage(Images.hokom[Game.hokom >> 4], 27 + clipWidthOffset, 2 + clipHeightOffset, Graphics.LEFT | Graphics.TOP);
            }
            else
            {
                g.drawImage(Images.hokom[Game.hokom >> 4], clipWidth - 27 + clipWidthOffset, 2 + clipHeightOffset, Graphics.RIGHT | Graphics.TOP);
            }

            g.setColor(0x00000000);

            if (Game.rohaTeam == 0)
            {
                for (i = 0; i < Game.roha; i++)
                {
                    g.drawRect(i * 7 + clipWidthOffset, clipHeight - 6 + clipHeightOffset, 5, 5);
                }

                // Game.roha boxes go on the roha team's side and 10 - Game.roha on the other; roha
                // 7 for team 0 gives seven boxes left and three right.
                for (i = 0; i < (9 - Game.roha + 1); i++)
                {
                    g.drawRect(clipWidth - i * 7 - 7 + clipWidthOffset, clipHeight - 6 + clipHeightOffset, 5, 5);
                }
            }
            else
            {
                for (i = 0; i < Game.roha; i++)
                {
                    g.drawRect(clipWidth - i * 7 - 7 + clipWidthOffset, clipHeight - 6 + clipHeightOffset, 5, 5);
                }

                for (i = 0; i < (9 - Game.roha + 1); i++)
                {
                    g.drawRect(i * 7 + clipWidthOffset, clipHeight - 6 + clipHeightOffset, 5, 5);
                }
            }
        }

        g.setColor(0x000000FF);
        // Each win fills a square inside the matching outline box, team 0 from the left in blue
        // and team 1 from the right in red.
        for (i = 0; i < Game.wins0; i++)
        {
            g.fillRect(i * 7 + 1 + clipWidthOffset, clipHeight - 5 + clipHeightOffset, 4, 4);
        }

        g.setColor(0x00FF0000);
        for (i = 0; i < Game.wins1; i++)
        {
            g.fillRect(clipWidth - (i * 7 - 1) - 7 + clipWidthOffset, clipHeight - 5 + clipHeightOffset, 4, 4);
        }
    }

    public void selectRoha()
    {
        // Cursor 4 maps to roha 0; every other position passes its number straight through.
        if (rohaPointer == 4)
        {
            Game.roha = 0;
        }
        else
        {
            Game.roha = rohaPointer;
        }
        rohaPointer = 4;
    }

    public void setRohaPointer(int i, int currentRoha)
    {
        // Moves wrap within 4–9. A cursor at or below currentRoha, other than 4, jumps to
        // currentRoha + 1 moving right and back to 4 moving left. At currentRoha 9 only 4 remains.
        // With currentRoha 6, 4 steps to 5 and then to 7, and 7 moving left lands on 4.
        rohaPointer += i;

        if (rohaPointer < 4)
        {
            rohaPointer = 9;
        }
        else if (rohaPointer > 9)
        {
            rohaPointer = 4;
        }

        if (currentRoha == 9)
        {
            rohaPointer = 4;
        }
        else if (rohaPointer <= currentRoha && rohaPointer != 4 && i == 1)
        {
            rohaPointer = currentRoha + 1;
        }
        else if (rohaPointer <= currentRoha && rohaPointer != 4 && i == -1)
        {
            rohaPointer = 4;
        }
    }

    public void selectHokom()
    {
        // Stores the suit in the high nibble (0x00–0x30) so it compares directly with card & 0xF0
        // in Floor.checkWinner.
        Game.hokom = hokomPointer << 4;
    }

    public void setHokomPointer(int i)
    {
        // Wraps around the four suits 0–3 in either direction.
        hokomPointer += i;
        if (hokomPointer < 0)
        {
            hokomPointer = 3;
        }
        else if (hokomPointer > 3)
        {
            hokomPointer = 0;
        }
    }
}
