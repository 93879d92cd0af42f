import java.util.Random;

/**
 * Cards live in the static card[] array shared by all Deck instances; 0 marks an empty slot, a
 * value no symbol uses.
 */
public class Deck {

    //array holding the deck
    public static int[] card = new int[54];

    // hexadecimal value for every card in the deck, the upper hex digit is the suit,
    // the lower one is the rank, but joker and moker are special cards
    public static int[] symbol = {0x5F, 0xE, 0xD, 0xC, 0xB, 0xA, 0x9, 0x8, 0x7,
            0x6, 0x5, 0x4, 0x3, 0x2, 0x1E, 0x1D, 0x1C, 0x1B, 0x1A, 0x19, 0x18,
            0x17, 0x16, 0x15, 0x14, 0x13, 0x12, 0x4F, 0x2E, 0x2D, 0x2C, 0x2B,
            0x2A, 0x29, 0x28, 0x27, 0x26, 0x25, 0x24, 0x23, 0x22, 0x3E, 0x3D,
            0x3C, 0x3B, 0x3A, 0x39, 0x38, 0x37, 0x36, 0x35, 0x34, 0x33, 0x32};

    // A human readable output for the card ranks (shorthand notation)
    public static String[] value = {"0", "1", "2", "3", "4", "5", "6",
            "7", "8", "9", "10", "J", "Q", "K", "A"};

    // array of temporary spots that will be used in shuffling
    private int temp[] = new int[54];

    /* Initializing the deck
     * Postcondition:
     * -the card array will contain the same value as symbol[]
     * */
    public Deck() {
        // filling the deck with all values in symbol
        for (int i = 0; i < 54; i++)
            card[i] = symbol[i];
    }

    // resets the deck without the need to initialize a new deck object
    public void reset() {
        // Refills all 54 slots, including those emptied by deal().
        for (int i = 0; i < 54; i++)
            card[i] = symbol[i];
    }

    /* Shufling the deck
     * Precondition:
     * -the deck should have been initialized previously
     * -the shuffle variable will represent the number of shuffles
     * Postcondition:
     * -the card[] array will be shuffled randomly
     * @param int shuffle, the amount of shuffles to be made upon the array card[]
     * */
    public void shuffle(int shuffle) {
        // a Random object
        Random rand = new Random();

        // Each pass moves the run pos1..pos2 to the front and keeps the rest in order behind it.
        // pos2 is 1 to 53 and pos1 is below it, so the cut holds at least two cards; for pos1 = 3
        // and pos2 = 5, the cards at 3, 4 and 5 move to 0, 1 and 2.
        for (int i = 0; i < shuffle; i++) {

            // the cut taken out goes from index pos1 through pos2
            int pos1, pos2 = 0;

            // not allowed for the random member to be array[0]
            while (pos2 == 0) {
                pos2 = rand.nextInt(54);
            }

            pos1 = rand.nextInt(pos2);

            // save the cut inside temp[] and replace its values in card[] with 0

            // a counter to go through temp[]
            int pos = 0;
            for (int j = pos1; j <= pos2; j++) {
                temp[pos] = card[j];
                card[j] = 0;
                pos++;
            }

            // append the cards still left in card[] to temp[]
            for (int j = 0; j < 54; j++) {
                // Zero slots are skipped, so the copy-back below is only a reordering when all 54
                // slots hold cards.
                if (card[j] != 0) {
                    temp[pos] = card[j];
                    pos++;
                }
            }

            // card[] now stores the new order from temp[]
            for (int j = 0; j < 54; j++) {
                card[j] = temp[j];
            }
        }
    }

    /* insert a card into the deck
     * Precondition:
     * -the deck should have been created before
     * Postcondition:
     * -place the card _card in the first empty spot in the deck
     * @param int _card, the card to be inserted in the card[] array
     * */
    public void insertCard(int _card) {
        for (int i = 0; i < 54; i++) {
            // With no empty slot, the card is not inserted.
            if (card[i] == 0) {
                card[i] = _card;
                return;
            }
        }
    }

    /* Get a set of 9 cards from the deck
     * Postcondition:
     * -return the next set of 9 cards in the card array (linear search)
     * @param no parameters, array of type deck static variable
     * */
    public int[] deal() {
        // pos represents the vacant spot in tmp with which no card has been
        // stored yet, it always ranges between 0 and 8
        int pos = 0;

        // this is the temporary 9 card set for the player
        int[] tmp = new int[9];

        // if the last card in the deck is empty, then return null
        if (card[53] == 0)
            return null;

        // Takes the first nine nonzero cards in order and empties their slots; if fewer remain,
        // the tail of tmp stays 0. With a full deck and no inserts, six calls return nine cards
        // each, the sixth empties slot 53, and the seventh returns null.
        for (int i = 0; i < 54; i++) {
            // if the content of the i'th card in card[] is not empty and the tmp
            // array isn't full yet
            if (card[i] != 0 && pos < 9) {
                // the content of the i'th card will be saved in the pos'th position
                // in tmp[], the i'th position in card[] will be nullified and pos
                // will be incremented by 1
                tmp[pos] = card[i];
                card[i] = 0;
                pos++;
            }
        }
        return tmp;
    }
}
