/*
 * Holds the cards on the table for one trick, decides whether a card may be played, picks the
 * trick's winner, draws the table and saves it to a record store. Cards are ints whose high nibble
 * is the suit and whose low nibble indexes Deck.value. Suits 0x00–0x30 index Images.symbol, 0x40
 * is the moker and 0x50 the joker. playCard fills card (by seat) and player (by play order),
 * isLegal and checkWinner read them, and clear hands the cards back to the Deck and resets the
 * trick. Most state is static, so all Floor instances share it, and the constructor resets it.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Graphics;

public class Floor
{
    /**
     * Centre of each seat's played card on screen, indexed by seat 0–5 and set in the constructor.
     */
    public static int[] px = new int[6];
    public static int[] py = new int[6];

    public static int cardWidth;
    public static int cardHeight;

    /**
     * Card that fixes the suit to follow. It is the first card of the trick that is neither joker
     * nor moker, or 0 while none has been played.
     */
    public static int firstCard;
    /**
     * Card played by each seat, indexed by seat number; 0 marks a seat that has not played yet.
     */
    public static int[] card = new int[6];
    /**
     * Seat numbers in the order they played, so player[0] is the leader; valid up to
     * playerCounter.
     */
    public static int[] player = new int[6];
    public static int playerCounter;
    /**
     * Instance field, unlike the static arrays. The constructor and clear reset it to -1 per seat,
     * and saveState stores it after the other fields.
     */
    public int[] rohas = new int[6];

    public Floor()
    {
        firstCard = 0;
        playerCounter = 0;

        // Seat positions are fractions of the clipped area plus its offset. For a 160x192 area
        // with no offset, seats 0–5 sit at (80,96), (120,96), (107,64), (80,48), (53,64) and
        // (40,96).
        int w = GUI.clipWidth;
        int h = GUI.clipHeight;
        // Images and GUI must be initialised first, since this reads the joker image size and the
        // clipped screen size.
        cardWidth = Images.joker.getWidth();
        cardHeight = Images.joker.getHeight();

        for (int i = 0; i < 6; i++)
        {
            card[i] = 0;
            player[i] = 0;
            rohas[i] = -1;
        }

        // bottom
        px[0] = (w >> 1) + GUI.clipWidthOffset;
        py[0] = (h >> 1) + GUI.clipHeightOffset;

        // bottom right
        px[1] = w - (w >> 2) + GUI.clipWidthOffset;
        py[1] = (h >> 1) + GUI.clipHeightOffset;

        // top right
        px[2] = w - w / 3 + GUI.clipWidthOffset;
        py[2] = h / 3 + GUI.clipHeightOffset;

        // top middle
        px[3] = (w >> 1) + GUI.clipWidthOffset;
        py[3] = (h >> 2) + GUI.clipHeightOffset;

        // top left
        px[4] = w / 3 + GUI.clipWidthOffset;
        py[4] = h / 3 + GUI.clipHeightOffset;

        // bottom left
        px[5] = (w >> 2) + GUI.clipWidthOffset;
        py[5] = (h >> 1) + GUI.clipHeightOffset;
    }


    // ==============================================================================================
    public boolean isLegal(int[] hand, int i)
    {

        // symbol of the first card on the floor
        int firstCardSign = firstCard & 0xF0;
        // symbol of the card in the player's hand
        int playerCardSign = hand[i] & 0xF0;
        // hand must have nine slots with 0 for empty ones; count ends up as the number of cards
        // still held.
        int count = 0;
        int jokflag = 0;
        int mokflag = 0;

        // count the cards in hand and note whether joker or moker is among them
        for (int j = 0; j < 9; j++)
        {
            if (hand[j] != 0)
            {
                count++;
                if (hand[j] == 0x5F)
                {
                    jokflag = 1;
                }
                else if (hand[j] == 0x4F)
                {
                    mokflag = 1;
                }
            }
        }

        // if no card has been played any card can be played...unless she is moker or joker
        if (card[player[0]] == 0 && (hand[i] == 0x4F || hand[i] == 0x5F))
        {
            // Before the first play both player[0] and card[0] are 0, so this branch means the
            // table is empty. A joker or moker may then lead only as the last card, or when the
            // hand is exactly joker plus moker; two cards 0x5F and 0x23 give false.
            if (count == 1)
            {
                return true;
            }
            else if (count == 2 && jokflag == 1 && mokflag == 1)
            {
                return true;
            }
            else
            {
                return false;
            }
        }
        else if (card[player[0]] == 0)
        {
            return true;
        }
        else if (card[player[0]] == 0x5F || card[player[0]] == 0x4F)
        {
            // Once the leader's card is a joker or moker, any card may follow.
            return true;
        }
        else if ((hand[i] & 0xF0) == 0x40 || (hand[i] & 0xF0) == 0x50)
        {
            // Joker and moker may be played at any point of the trick.
            return true;
        }
        else if (firstCardSign == playerCardSign)
        {
            // Suit is matched against firstCard, not the leader's card, so after a joker lead the
            // suit to follow is that of the first ordinary card.
            return true;
        }
        else
        {
            // An off-suit card is refused only if some card in hand matches firstCard's suit;
            // firstCard 0x23 with 0x25 in hand makes playing 0x31 false.
            for (int j = 0; j < 9; j++)
            {
                if (hand[j] != 0 && (hand[j] & 0xF0) == firstCardSign)
                {
                    return false;
                }
            }
            return true;
        }
    }
    // ==============================================================================================
    public int checkWinner(int hokom)
    {
        // Returns the seat index 0–5 of the highest-valued card; if every value is 0 it returns
        // seat 0.
        int currentWinner = 0;
        int currentValue = 0;
        int[] cardValues = new int[6];
        int nazla = 0;

        // nazla is the led suit. If firstCard is still a joker or moker, the suit comes from the
        // second, then the third card in play order.
        nazla = firstCard & 0xF0;
        if (nazla == 0x50 || nazla == 0x40)
        {
            nazla = card[player[1]] & 0xF0;
        }
        if (nazla == 0x50 || nazla == 0x40)
        {
            nazla = card[player[2]] & 0xF0;
        }

        // Cards of the hokom suit score rank times ten, moker 135, joker 150, the rest their rank.
        // With hokom 0x10, card 0x1C scores 120 and beats 0x0E at 14.
        for (int i = 0; i < 6; i++)
        {
            if ((card[i] & 0xF0) == hokom)
            {
                cardValues[i] = (card[i] & 0x0F) * 10;
            }
            else if (card[i] == 0x4F)
            {
                cardValues[i] = 135;
            }
            else if (card[i] == 0x5F)
            {
                cardValues[i] = 150;
            }
            else
            {
                cardValues[i] = card[i] & 0x0F;
            }
        }

        // These three checks void a joker or moker only when the leader played it. They apply to a
        // moker lead when Game.roha is 8, to either card when Game.roha is below 8, and to either
        // card when the leader is not Game.rohaPlayer.
        if (Game.roha == 8 && card[player[0]] == 0x4F)
        {
            cardValues[player[0]] = 0;
        }

        if ((Game.roha < 8 && (card[player[0]] == 0x4F || card[player[0]] == 0x5F)))
        {
            cardValues[player[0]] = 0;
        }

        if (player[0] != Game.rohaPlayer && (card[player[0]] == 0x4F || card[player[0]] == 0x5F))
        {
            cardValues[player[0]] = 0;
        }

        // Cards outside the led suit, the hokom suit, joker and moker are worth nothing; empty
        // slots score 0 either way.
        for (int i = 0; i < 6; i++)
        {
            int c = card[i] & 0xF0;
            if (c != nazla && c != hokom && c != 0x40 && c != 0x50)
            {
                cardValues[i] = 0;
            }
        }

        // Strict > keeps the lower seat when two values tie.
        for (int i = 0; i < 6; i++)
        {
            if (cardValues[i] > currentValue)
            {
                currentValue = cardValues[i];
                currentWinner = i;
            }
        }

        return currentWinner;
    }
    // ==============================================================================================
    public boolean playCard(int _card, int _player)
    {
        // firstCard is replaced while it is empty or a joker/moker, so it settles on the first
        // ordinary card of the trick.
        if (firstCard == 0x0 || firstCard == 0x4F || firstCard == 0x5F)
        {
            firstCard = _card;
        }
        card[_player] = _card;
        // At most six calls may come between clears, since playerCounter indexes the six-slot
        // player array.
        player[playerCounter] = _player;
        playerCounter++;
        return false;
    }

    // ==============================================================================================
    public void clear(Deck deck)
    {
        // Every one of the six slots goes to deck.insertCard, empty slots holding 0 included,
        // before the arrays are zeroed.
        firstCard = 0;
        playerCounter = 0;

        for (int i = 0; i < 6; i++)
        {
            deck.insertCard(card[i]);
        }

        for (int i = 0; i < 6; i++)
        {
            card[i] = 0;
            player[i] = 0;
            rohas[i] = -1;
        }
    }

    /**
     * Same reset, but it also returns the non-zero cards in all six players' nine-slot hands to
     * the deck. _player needs at least six entries, and the hands themselves are not zeroed here.
     */
    public void clear(Deck deck, Player[] _player)
    {
        firstCard = 0;
        playerCounter = 0;

        for (int i = 0; i < 6; i++)
        {
            deck.insertCard(card[i]);
        }

        for (int i = 0; i < 6; i++)
        {
            for (int j = 0; j < 9; j++)
            {
                if (_player[i].hand[j] != 0)
                {
                    deck.insertCard(_player[i].hand[j]);
                }
            }
        }

        for (int i = 0; i < 6; i++)
        {
            card[i] = 0;
            player[i] = 0;
            rohas[i] = -1;
        }

    }

    // ==============================================================================================
    public void paint(Graphics g)
    {
        // Seat 4 is painted after seat 5, so its card lies on top where the two overlap.
        int[] order = {0, 1, 2, 3, 5, 4};

        for (int i = 0; i < 6; i++)
        {
            if (card[order[i]] != 0)
            {
                if ((card[order[i]] & 0xF0) == 0x50)
                {
                    g.drawImage(Images.joker, px[order[i]], py[order[i]], Graphics.VCENTER | Graphics.HCENTER);
                }
                else if ((card[order[i]] & 0xF0) == 0x40)
                {
                    g.drawImage(Images.moker, px[order[i]], py[order[i]], Graphics.VCENTER | Graphics.HCENTER);
                }
                else
                {
                    g.drawImage(Images.symbol[(card[order[i]] & 0xF0) >> 4], px[order[i]], py[order[i]], Graphics.VCENTER | Graphics.HCENTER);
                    if (getColor(card[order[i]]) == 0)
                    {
                        g.setColor(0x000000);
                    }
                    else
                    {
                        g.setColor(0xFF0000);
                    }
                    // The rank text sits in the card's bottom-left corner. On card images narrower
                    // than 15 px, "10" is drawn as two separately placed digits.
                    if (Deck.value[card[order[i]] & 0x0F] == "10" && Images.joker.getWidth() < 15)
                    {
                        g.drawString("1", px[order[i]] - (cardWidth >> 1) + 1, py[order[i]] + (cardHeight >> 1) - 2, Graphics.BOTTOM | Graphics.LEFT);
                        g.drawString("0", px[order[i]] - (cardWidth >> 1) + 6, py[order[i]] + (cardHeight >> 1) - 2, Graphics.BOTTOM | Graphics.LEFT);
                    }
                    else
                    {
                        g.drawString(Deck.value[card[order[i]] & 0x0F], px[order[i]] - (cardWidth >> 1) + 2, py[order[i]] + (cardHeight >> 1) - 2, Graphics.BOTTOM | Graphics.LEFT);
                    }
                }
            }
        }

    }

    // ==============================================================================================
    public int getColor(int card)
    {
        // Returns 1 for suits 0x00 and 0x10 and 0 for every other card, joker and moker included;
        // paint draws 0 in black and 1 in red.
        int symbol = card & 0xF0;

        if (symbol == 0 || symbol == 0x10)
        {
            return 1;
        }
        else if (symbol == 0x20 || symbol == 0x30)
        {
            return 0;
        }

        return 0;
    }

    // ==============================================================================================
    public void saveState()
    {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);
        byte[] b;
        int i;

        try
        {
            // The record holds 20 ints (80 bytes): firstCard, the six card slots, the six player
            // slots, playerCounter and the six rohas. loadState reads them back in this exact
            // order.
            dos.writeInt(firstCard);

            for (i = 0; i < 6; i++)
            {
                dos.writeInt(card[i]);
            }

            for (i = 0; i < 6; i++)
            {
                dos.writeInt(player[i]);
            }

            dos.writeInt(playerCounter);

            for (i = 0; i < 6; i++)
            {
                dos.writeInt(rohas[i]);
            }

            b = baos.toByteArray();
            // setRecord overwrites record 1 of Game.floorSaveGame, so that record must already
            // exist; any failure is only printed.
            Game.floorSaveGame.setRecord(1, b, 0, b.length);
            baos = null;
            dos = null;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    // ==============================================================================================
    public void loadState()
    {
        try
        {
            byte[] record = Game.floorSaveGame.getRecord(1);
            ByteArrayInputStream bais = new ByteArrayInputStream(record);
            DataInputStream dis = new DataInputStream(bais);
            int i;

            // Reads straight into the live fields, so a short record leaves the fields read so far
            // updated and the rest unchanged.
            firstCard = dis.readInt();

            for (i = 0; i < 6; i++)
            {
                card[i] = dis.readInt();
            }

            for (i = 0; i < 6; i++)
            {
                player[i] = dis.readInt();
            }

            playerCounter = dis.readInt();

            for (i = 0; i < 6; i++)
            {
                rohas[i] = dis.readInt();
            }

            record = null;
            bais = null;
            dis = null;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
