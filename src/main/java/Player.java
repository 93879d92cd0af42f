import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Random;

import javax.microedition.lcdui.Graphics;

/**
 * Player state: nine cards, four per-suit flags, roha and hokom declarations and a win flag,
 * saved to the player record store. The selection methods here return fixed defaults.
 */
public class Player {
    // An array to hold the cards
    protected int[]     hand            = new int[9];

    // Set to 1 for each suit this player has shown to be out of, by not following it
    public int[]        ga6e3           = new int[4];

    // Set to one if current players turn
    public int          myTurn          = 0;

    // Roha declared by player
    // -1 = no roha yet
    public int          myRoha          = -1;

    // Hokom declared by player
    public int          myHokom         = -1;

    // Set to one if player wins
    public int          isWinner        = 0;

    // Random number generator
    public Random       rand            = new Random();

    // The player number for this player
    int                 playerNumber;

    // To help decide which card to play
    int                 turn;

    // Which card the computer decides to play
    int                 selection;

    // Final card selections from several ones
    static int[]        dropped         = new int[54], notDropped = new int[54];

    // Player position
    int                 px              = 0, py = 0;

    // Roha position
    int                 rx              = 0, ry = 0;

    // Reset
    public void reset() {
        // Not active in next game
        myTurn = 0;

        // No roha declared yet
        myRoha = -1;

        // No hokom declared yet
        myHokom = -1;

        isWinner = 0;

        // Reset the flag of each suit
        for (int i = 0; i < 4; i++) {
            ga6e3[i] = 0;
        }

    }

    // Deal the cards
    public void deal(int[] cards) {
        // Store cards in array
        for (int i = 0; i < 9; i++) {
            // Only the first nine entries are copied, so cards needs at least nine.
            hand[i] = cards[i];
        }

        // Clear suit flags
        for (int i = 0; i < 4; i++) {
            ga6e3[i] = 0;
        }

    }

    // Select a card to play
    public int playCard(Floor floor) {
        return 0;

    }

    // Set pointer position
    public void setPointer(int i) {
    }

    // Select a roha
    public void selectRoha() {

    }

    // Reset pointer
    public void resetPointer() {

    }

    // Get current player's selection
    public int getRoha(int min) {
        myRoha = 0;

        return myRoha;
    }

    // Get current player's hokom
    public int getHokom() {
        return 0;
    }

    // Get a card's color
    public int getColor(int theCard) {
        // If heart or diamond color = 1
        if ((theCard & 240) == 0 || (theCard & 240) == 16) {
            // Bits 4 to 7 (mask 240) hold the suit. Values 0 and 16 give color 1, so card 0x23
            // masks to 32 and gives 0.
            return 1;
        }

        // Spades and clubs have color 0
        if ((theCard & 240) == 32 || (theCard & 240) == 48) {
            return 0;
        }

        // Return 0 for unknown cards
        return 0;
    }

    // Show move
    public void paint(Graphics g) {
        // Draw player's face
        g.drawImage(Images.face[playerNumber - 1], px, py, g.HCENTER
                | g.VCENTER);

        // Highlight the roha player
        if (playerNumber == Game.rohaPlayer
                && (Game.state == Game.STATE_PLAY || Game.state == Game.STATE_ROUND_WIN)) {
            // The images are anchored at their center, so the box starts half a width left of px.
            // With a width of 20, it starts at px - 10.
            int wp = Images.face[playerNumber - 1].getWidth();

            int hp = Images.face[playerNumber - 1].getHeight();

            g.setColor(0xD7DBBF);

            g.drawRect(px - (wp >> 1), py - (hp >> 1), wp, hp);
        }

        // Select drawing color
        g.setColor(0x000000);

        // Draw player's roha symbol
        if (Game.state == Game.STATE_ROHA && myRoha != -1) {
            // Players 1 and 2 sit on the right, 3 on top and the others on the left. Each side has
            // its own cloud and text offset.
            if (playerNumber == 1 || playerNumber == 2) {
                // Right side players
                g.drawImage(Images.cloudRight, rx, ry, g.HCENTER | g.VCENTER);

                // myRoha indexes numberb directly. The -1 "none yet" value is excluded by the
                // check above.
                g.drawImage(Images.numberb[myRoha], rx, (ry - 2), g.HCENTER
                        | g.VCENTER);
            } else if (playerNumber == 3) {
                // Top player
                g.drawImage(Images.cloudTop, rx, ry, g.HCENTER | g.VCENTER);

                g.drawImage(Images.numberb[myRoha], rx, ry + 1, g.HCENTER
                        | g.VCENTER);
            } else {
                // Left side players
                g.drawImage(Images.cloudLeft, rx, ry, g.HCENTER | g.VCENTER);

                g.drawImage(Images.numberb[myRoha], rx, (ry - 2), g.HCENTER
                        | g.VCENTER);
            }
        } else if (Game.state == Game.STATE_HOKOM && myHokom != -1) {
            if (playerNumber == 1 || playerNumber == 2) {
                // Right side players
                g.drawImage(Images.cloudRight, rx, ry, g.HCENTER | g.VCENTER);

                // The high nibble of the hokom card chooses the image. 0x30 gives index 3.
                g.drawImage(Images.hokom[myHokom >> 4], rx - 1, (ry - 2),
                        g.HCENTER | g.VCENTER);
            } else if (playerNumber == 3) {
                // Top player
                g.drawImage(Images.cloudTop, rx, ry, g.HCENTER | g.VCENTER);

                g.drawImage(Images.hokom[myHokom >> 4], rx - 1, ry + 1,
                        g.HCENTER | g.VCENTER);
            } else {
                // Left side players
                g.drawImage(Images.cloudLeft, rx, ry, g.HCENTER | g.VCENTER);

                g.drawImage(Images.hokom[myHokom >> 4], rx - 1, (ry - 2),
                        g.HCENTER | g.VCENTER);
            }
        }
    }

    public void paintWin(Graphics g) {
        // Draw the win symbol
        if (isWinner == 1) {
            if (playerNumber == 1 || playerNumber == 2) {
                // Right side players
                g.drawImage(Images.cloudRight, rx, ry, g.HCENTER | g.VCENTER);

                g.drawImage(Images.win, rx - 1, ry - 2, g.HCENTER | g.VCENTER);
            } else if (playerNumber == 3) {
                // Top player
                g.drawImage(Images.cloudTop, rx, ry, g.HCENTER | g.VCENTER);

                g.drawImage(Images.win, rx - 1, ry + 1, g.HCENTER | g.VCENTER);
            } else {
                // Left side players
                g.drawImage(Images.cloudLeft, rx, ry, g.HCENTER | g.VCENTER);

                g.drawImage(Images.win, rx - 1, ry - 2, g.HCENTER | g.VCENTER);
            }
        }
    }

    // Save state
    public void saveState() {
        // The record holds 18 ints (72 bytes): nine cards, four suit flags, then turn, roha,
        // hokom, winner flag and selection. loadState reads them in this order.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        // Construct output stream
        DataOutputStream dos = new DataOutputStream(baos);

        try {
            // Store data
            int i;

            // Original cards
            for (i = 0; i < 9; i++) {
                dos.writeInt(hand[i]);
            }

            // Suit flags
            for (i = 0; i < 4; i++) {
                dos.writeInt(ga6e3[i]);
            }

            // Turn
            dos.writeInt(myTurn);

            // Roha
            dos.writeInt(myRoha);

            // Hokom
            dos.writeInt(myHokom);

            // Winner state
            dos.writeInt(isWinner);

            // Selection
            dos.writeInt(selection);

            // Save to record store
            byte[] b = baos.toByteArray();

            // The record id is playerNumber + 1, so player 1 uses record 2. setRecord needs that
            // record to already exist.
            Game.playerSaveGame.setRecord(playerNumber + 1, b, 0, b.length);

            // Allow GC
            baos = null;

            dos = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Constructor
    public Player(int pn) {
    }

    public Player() {
    }

    // Load player state
    public void loadState() {
        try {
            // Fetch record
            byte[] record = Game.playerSaveGame.getRecord(playerNumber + 1);

            // Construct inputstream
            ByteArrayInputStream bais = new ByteArrayInputStream(record);

            DataInputStream dis = new DataInputStream(bais);

            // Load data
            int i;

            for (i = 0; i < 9; i++) {
                // The order must match saveState exactly, or every field after the first mismatch
                // gets the wrong value.
                hand[i] = dis.readInt();
            }

            for (i = 0; i < 4; i++) {
                ga6e3[i] = dis.readInt();
            }

            myTurn = dis.readInt();

            myRoha = dis.readInt();

            myHokom = dis.readInt();

            isWinner = dis.readInt();

            selection = dis.readInt();

            // Allow GC
            dis = null;

            bais = null;

            record = null;
        } catch (Exception e) {
            // If reading fails part way through, the fields read so far keep the loaded values and
            // the rest keep their previous ones.
            e.printStackTrace();
        }
    }
}
