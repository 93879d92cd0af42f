/*
 * Seat 0, the player at the keyboard, keeps a sorted nine-slot hand and draws it as a fan along
 * the bottom of the play area. A cursor marks the selected card. setPointer and resetPointer move
 * the cursor, and playCard plays that card only if Floor.isLegal allows it, then clears the slot
 * and sets myTurn to 0.
 */
import javax.microedition.lcdui.Graphics;

public class Human extends Player
{
    public int cardy;
    public int valuey;
    public int offsetx;
    public int cardx;
    /**
     * Vertical lift per hand slot: the outer cards sit 8 pixels higher than the centre card.
     */
    public int[] offsety = {8, 4, 2, 1, 0, 1, 2, 4, 8};
    public int pointer;
    public int rectOffsetY;
    public int rectHeight;

    public Human()
    {
        pointer = 0;

        int w = GUI.clipWidth;
        int h = GUI.clipHeight;

        cardy = h - 7 + GUI.clipHeightOffset;
        valuey = h - 8 + GUI.clipHeightOffset;
        // Slots are a tenth of the area apart, starting half a step in; a 160-pixel area puts them
        // at x = 8, 24, ..., 136 before the offset.
        offsetx = w / 10;
        cardx = (offsetx >> 1) + GUI.clipWidthOffset;
        // The white band cleared behind the hand is the card height plus 8 pixels tall and ends 7
        // pixels above the bottom of the area.
        rectOffsetY = 7 + Images.joker.getHeight() + 8;
        rectHeight = Images.joker.getHeight() + 8;

        // bottom
        px = GUI.clipWidthHalf + GUI.clipWidthOffset;
        py = GUI.clipHeightHalf + GUI.clipHeightOffset;

        rx = px + 8;
        ry = py + 16;

        playerNumber = 0;
    }
    // ==============================================================================================
    public void deal(int[] in)
    {
        // copy the dealt cards and sort them in descending order for easier reading
        for (int i = 0; i < 9; i++)
        {
            hand[i] = in[i];
        }
        // The sort uses in[0] as its swap temporary, so the caller's array is changed by this
        // call; empty slots (0) end at the high indexes.
        for (int i = 0; i < 9; i++)
        {
            for (int j = 0; j < 9; j++)
            {
                if (hand[i] > hand[j])
                {
                    in[0] = hand[j];
                    hand[j] = hand[i];
                    hand[i] = in[0];
                }
            }
        }
    }
    // ==============================================================================================
    public void paint(Graphics g)
    {
        // paint cards
        g.setColor(0x00FFFFFF);
        g.fillRect(1 + GUI.clipWidthOffset, GUI.clipHeight - rectOffsetY + GUI.clipHeightOffset, GUI.clipWidth - 2, rectHeight);
        for (int i = 0; i < 9; i++)
        {
            if (hand[i] != 0)
            {
                if ((hand[i] & 0xF0) == 0x50)
                {
                    g.drawImage(Images.joker, cardx + offsetx * i, cardy - offsety[i], Graphics.BOTTOM | Graphics.LEFT);
                }
                else if ((hand[i] & 0xF0) == 0x40)
                {
                    g.drawImage(Images.moker, cardx + offsetx * i, cardy - offsety[i], Graphics.BOTTOM | Graphics.LEFT);
                }
                else
                {
                    g.drawImage(Images.symbol[(hand[i] & 0xF0) >> 4], cardx + offsetx * i, cardy - offsety[i], Graphics.BOTTOM | Graphics.LEFT);
                    if (getColor(hand[i]) == 0)
                    {
                        g.setColor(0x00000000);
                    }
                    else
                    {
                        g.setColor(0x00FF0000);
                    }
                    if (Deck.value[hand[i] & 0x0F] == "10" && Images.joker.getWidth() < 15)
                    {
                        g.drawString("1", cardx + offsetx * i + 1, valuey - offsety[i], Graphics.BOTTOM | Graphics.LEFT);
                        g.drawString("0", cardx + offsetx * i + 6, valuey - offsety[i], Graphics.BOTTOM | Graphics.LEFT);
                    }
                    else
                    {
                        g.drawString(Deck.value[hand[i] & 0x0F], cardx + offsetx * i + 2, valuey - offsety[i], Graphics.BOTTOM | Graphics.LEFT);
                    }
                }
                // Cursor
                if (pointer == i && myTurn == 1)
                {
                    g.drawImage(Images.pointer, cardx + offsetx * pointer, cardy - offsety[pointer], Graphics.BOTTOM | Graphics.LEFT);
                }
            }
        }
    }
    // ==============================================================================================
    public void setPointer(int i)
    {
        // Steps in direction i with wraparound over 0–8 and keeps stepping past empty slots. The
        // hand must hold at least one card, since the loop only stops on a non-empty slot.
        pointer += i;
        if (pointer < 0)
        {
            pointer = 8;
        }
        if (pointer > 8)
        {
            pointer = 0;
        }
        while (hand[pointer] == 0)
        {
            pointer += i;
            if (pointer < 0)
            {
                pointer = 8;
            }
            if (pointer > 8)
            {
                pointer = 0;
            }
        }
    }
    // ==============================================================================================
    public void resetPointer()
    {
        // Puts the cursor on the first non-empty slot; with an empty hand it keeps its old value.
        for (int i = 0; i < 9; i++)
        {
            if (hand[i] != 0)
            {
                pointer = i;
                break;
            }
        }
    }
    // ==============================================================================================
    public int getPointer()
    {
        return pointer;
    }
    // ==============================================================================================
    public int playCard(Floor floor)
    {
        // Returns 0 for both an empty slot and an illegal card, so the caller reads 0 as no card
        // played.
        if (hand[pointer] == 0)
        {
            return 0;
        }
        if (floor.isLegal(hand, pointer))
        {
            int ret = hand[pointer];
            hand[pointer] = 0;
            myTurn = 0;
            return ret;
        }
        return 0;
    }
    public int getRoha(int min)
    {
        return 0;
    }
}
