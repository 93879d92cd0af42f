/*
 * Checks the game's rules one at a time against the static game objects of the MIDlet that
 * Harness.start launches, with no keys involved. The rules covered are legal cards, trick winners,
 * hand scoring and its alert, the bid picker, the forced bid when all pass, the deal, the
 * record-store round trip, and the computer player. Each test writes the static fields it needs
 * and lays tricks with lay, then calls the rule method directly and checks the result.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Random;

import javax.microedition.lcdui.Alert;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The rules that the jobs rest on: legal cards, trick winners, scoring, the bid picker, the deck,
 * the record stores and the computer players.
 */
public class RulesTest {

    @BeforeClass
    public static void launch() throws Exception {
        Harness.start();
    }

    // Lays a fresh trick: seat and card pairs in the order they are played
    private static void lay(int[] seatsAndCards) {
        // Empties the floor, then plays each pair through playCard, whose arguments are card first
        // and seat second: {3, 0x25} has seat 3 play 0x25.
        Floor.firstCard = 0;
        Floor.playerCounter = 0;
        for (int i = 0; i < 6; i++) {
            Floor.card[i] = 0;
            Floor.player[i] = 0;
        }
        for (int i = 0; i < seatsAndCards.length; i += 2) {
            Game.floor.playCard(seatsAndCards[i + 1], seatsAndCards[i]);
        }
    }

    private static boolean legal(int[] hand, int i) {
        // isLegal takes a full nine-card hand, so the cards are padded with empty zero slots; i is
        // the card being tested.
        int[] nine = new int[9];
        System.arraycopy(hand, 0, nine, 0, hand.length);
        return Game.floor.isLegal(nine, i);
    }

    @Test
    public void aCardMustFollowTheLedSuitAndJokerOrMokerLeadOnlyLast() {
        // 0x25 leads suit 0x20. 0x2A follows it, while 0x13 is refused because the hand holds a
        // 0x2_ card. 0x5F is always allowed, and 0x13 is allowed when no led-suit card is held.
        lay(new int[] {3, 0x25});
        assertTrue(legal(new int[] {0x2A, 0x13, 0x5F}, 0));
        assertFalse(legal(new int[] {0x2A, 0x13, 0x5F}, 1));
        assertTrue(legal(new int[] {0x2A, 0x13, 0x5F}, 2));
        assertTrue(legal(new int[] {0x13, 0x3A}, 0));

        // After a 0x4F lead, a 0x13 may be played even though a 0x2A is held.
        lay(new int[] {3, 0x4F});
        assertTrue(legal(new int[] {0x2A, 0x13}, 1));

        // On an empty floor, 0x5F or 0x4F may lead only when the hand holds nothing else; empty
        // zero slots do not count.
        lay(new int[0]);
        assertTrue(legal(new int[] {0x5F, 0x13}, 1));
        assertFalse(legal(new int[] {0x5F, 0x13}, 0));
        assertFalse(legal(new int[] {0x5F, 0x4F, 0x13}, 1));
        assertTrue(legal(new int[] {0x5F, 0x4F}, 0));
        assertTrue(legal(new int[] {0, 0x4F}, 1));
    }

    @Test
    public void theTrickGoesToTheHighestTrumpMokerJokerOrLedCard() {
        // Trump is 0x30, the bid is 9 and seat 0 is the bidder. The expected winners are: the lone
        // trump 0x32; with no trump, the highest led card 0x2A; 0x3E over 0x4F; and 0x4F over the
        // lower trump 0x3D.
        Game.roha = 9;
        Game.rohaPlayer = 0;
        int spades = 0x30;

        lay(new int[] {0, 0x25, 1, 0x2E, 2, 0x32, 3, 0x1E, 4, 0x03, 5, 0x24});
        assertEquals(2, Game.floor.checkWinner(spades));
        lay(new int[] {0, 0x25, 1, 0x2A, 2, 0x12, 3, 0x1E, 4, 0x03, 5, 0x24});
        assertEquals(1, Game.floor.checkWinner(spades));
        lay(new int[] {0, 0x25, 1, 0x4F, 2, 0x3D, 3, 0x3E, 4, 0x03, 5, 0x24});
        assertEquals(3, Game.floor.checkWinner(spades));
        lay(new int[] {0, 0x25, 1, 0x4F, 2, 0x3D, 3, 0x22, 4, 0x03, 5, 0x24});
        assertEquals(1, Game.floor.checkWinner(spades));

        // Led by bidder 0 with a bid of 9, 0x5F wins. It loses to trump 0x3D when seat 2 holds the
        // bid or when the bid is 7. A 0x4F led by the bidder at a bid of 8 loses to 0x2E.
        lay(new int[] {0, 0x5F, 1, 0x2E, 2, 0x3D, 3, 0x22, 4, 0x03, 5, 0x24});
        assertEquals(0, Game.floor.checkWinner(spades));
        Game.rohaPlayer = 2;
        assertEquals(2, Game.floor.checkWinner(spades));
        Game.rohaPlayer = 0;
        Game.roha = 7;
        assertEquals(2, Game.floor.checkWinner(spades));
        Game.roha = 8;
        lay(new int[] {0, 0x4F, 1, 0x2E, 2, 0x2D, 3, 0x22, 4, 0x03, 5, 0x24});
        assertEquals(1, Game.floor.checkWinner(spades));
    }

    @Test
    public void aHandScoresOnceMadeOrOutOfReachAndTheAlertSaysThePoints() throws Exception {
        // bidding team, bid, forced, team that takes the last trick, points to team 0, to team 1
        int[][] cases = {
            {0, 6, 0, 0, 6, 0},
            {1, 9, 0, 1, 0, 36},
            {0, 7, 0, 1, 0, 14},
            {1, 6, 0, 0, 12, 0},
            {0, 5, 1, 1, 0, 5},
            {1, 5, 1, 0, 5, 0},
        };
        for (int i = 0; i < cases.length; i++) {
            int[] c = cases[i];
            Harness.newDas();
            Game.rohaTeam = c[0];
            Game.rohaPlayer = c[0];
            Game.roha = c[1];
            Game.malzoom = c[2];
            // One trick short of the end for the team that takes this one
            int before = c[3] == c[0] ? c[1] - 1 : 9 - c[1];
            Game.wins0 = c[3] == 0 ? before : 0;
            Game.wins1 = c[3] == 1 ? before : 0;
            Game.hokom = 0x30;
            // The taker's seat leads the trump 0x3E against low cards of other suits, so it wins.
            // Setting the count to 6 makes playStep close the trick. In every case the points go
            // to the taking team, which sets the title.
            lay(new int[] {c[3], 0x3E, c[3] + 1, 0x02, c[3] + 2, 0x03, c[3] + 3, 0x04, c[3] + 4, 0x06, (c[3] + 5) % 6, 0x07});
            Game.playCounter = 6;
            Harness.game.playStep();
            Harness.settle();

            String title = c[3] == 0 ? "Foz!" : "Khasara!";
            assertEquals(title, Harness.current().getTitle());
            assertTrue(((Alert) Harness.current()).getString().toLowerCase().endsWith("sajjel " + (c[4] + c[5]) + "."));
            assertEquals(c[4], Game.score0);
            assertEquals(c[5], Game.score1);
        }

        // With team 0 bidding 6, a 5-3 split leaves the hand open. At 5-4, team 1 holds 4 = 9 - 6
        // + 1 tricks, so the bid is out of reach and the hand is decided.
        Game.rohaTeam = 0;
        Game.roha = 6;
        Game.wins0 = 5;
        Game.wins1 = 3;
        assertFalse(Harness.game.updateScore());
        Game.wins1 = 4;
        assertTrue(Harness.game.updateScore());
    }

    @Test
    public void thePickerSkipsBidsNotAboveTheCurrentOne() {
        GUI gui = Harness.game.gui;
        // With a current bid of 6, 4 goes up to 7 and 7 goes down to 4. Going down from 4 wraps to
        // 9, and going up from 9 wraps to 4. At a current bid of 9 nothing is higher, so the
        // picker stays at 4.
        GUI.rohaPointer = 4;
        gui.setRohaPointer(1, 6);
        assertEquals(7, GUI.rohaPointer);
        gui.setRohaPointer(-1, 6);
        assertEquals(4, GUI.rohaPointer);
        gui.setRohaPointer(-1, 6);
        assertEquals(9, GUI.rohaPointer);
        gui.setRohaPointer(1, 6);
        assertEquals(4, GUI.rohaPointer);
        gui.setRohaPointer(1, 9);
        assertEquals(4, GUI.rohaPointer);
        gui.setRohaPointer(-1, 9);
        assertEquals(4, GUI.rohaPointer);
    }

    @Test
    public void whenAllSixPassTheDealerIsForcedToFive() {
        // Six passes with no bid end the bidding. The dealer, seat 3, gets a forced 5 for odd team
        // 1 and goes on to choose trump.
        Game.playCounter = 6;
        Game.currentRoha = 0;
        Game.dealer = 3;

        Harness.game.rohaStep();
        assertEquals(Game.STATE_HOKOM, Game.state);
        assertEquals(3, Game.rohaPlayer);
        assertEquals(3, Game.currentPlayer);
        assertEquals(5, Game.roha);
        assertEquals(1, Game.rohaTeam);
        assertEquals(1, Game.malzoom);
    }

    @Test
    public void theShuffledDeckDealsSixHandsOfNineWithEachCardOnce() {
        Deck deck = new Deck();
        // Six deals use all 54 cards once each, and a seventh deal returns null.
        deck.shuffle(10);

        int[] seen = new int[256];
        for (int i = 0; i < 6; i++) {
            int[] hand = deck.deal();
            for (int j = 0; j < 9; j++) {
                seen[hand[j]]++;
            }
        }
        for (int i = 0; i < 54; i++) {
            assertEquals(1, seen[Deck.symbol[i]]);
        }
        assertNull(deck.deal());
    }

    @Test
    public void theRecordStoresGiveBackWhatWasSaved() {
        // Distinctive values are saved to both stores, cleared, then loaded. The saved STATE_PAUSE
        // comes back as its prevState, STATE_HOKOM.
        Game.score0 = 23;
        Game.dasComputerRohasWon[4] = 2;
        Game.imagesOrder[9] = 3;
        Game.state = Game.STATE_PAUSE;
        Game.prevState = Game.STATE_HOKOM;
        Game.statPointsLost = 41;
        Game.statPlayerRohasWon[4] = 6;
        Harness.game.saveState();
        Harness.midlet.saveStats();

        Game.score0 = 0;
        Game.dasComputerRohasWon[4] = 0;
        Game.imagesOrder[9] = 9;
        Game.state = Game.STATE_DOT;
        Game.statPointsLost = 0;
        Game.statPlayerRohasWon[4] = 0;
        Harness.game.loadState();
        Harness.midlet.loadStats();
        assertEquals(23, Game.score0);
        assertEquals(2, Game.dasComputerRohasWon[4]);
        assertEquals(3, Game.imagesOrder[9]);
        assertEquals(Game.STATE_HOKOM, Game.state);
        assertEquals(41, Game.statPointsLost);
        assertEquals(6, Game.statPlayerRohasWon[4]);
    }

    @Test
    public void theComputerBidsAboveItsMinimumAndPlaysALegalCardOfItsHand() {
        Ai ai = new Ai(3);
        // Hearts from ace to ten raise the other suits, not their own: with no bid yet and the
        // random term at 0, hearts total 555 and the bid is 6
        Random rand = Game.rand;
        // nextInt is stubbed to return n / 2 so the first bid and trump are fixed. The finally
        // block restores Game.rand for later tests.
        Game.rand = new Random() {
            public int nextInt(int n) {
                return n / 2;
            }
        };
        Game.rohaPlayer = -1;
        Game.playCounter = Game.score0 = Game.score1 = 0;
        ai.deal(new int[] {0x1E, 0x1D, 0x1C, 0x1B, 0x1A, 0x25, 0x24, 0x23, 0x22});
        try {
            assertEquals(6, ai.getRoha(0));
            assertEquals(0x10, ai.getHokom());
        } finally {
            Game.rand = rand;
        }
        Game.rohaPlayer = 2;
        Game.roha = 6;
        Game.hokom = 0x10;
        for (int n = 0; n < 200; n++) {
            Deck deck = new Deck();
            deck.shuffle(10);
            ai.deal(deck.deal());
            // The minimum cycles through 0, 5, 6, 7 and 8. The bid must be 0 or above the minimum
            // and within 5 to 9.
            int min = n % 5 == 0 ? 0 : 4 + n % 5;
            int bid = ai.getRoha(min);
            assertTrue(bid == 0 || bid > min && bid >= 5 && bid <= 9);

            // The lead comes from the next hand dealt, so it is never in the computer's hand. Even
            // rounds have the computer lead, and odd rounds have seat 2 lead first.
            int lead = deck.deal()[0];
            lay(n % 2 == 0 ? new int[0] : new int[] {2, lead});
            Game.playCounter = Floor.playerCounter;
            // The card played must come from the hand as it was, be legal for that hand, and no
            // longer sit in any slot.
            int[] hand = (int[]) ai.hand.clone();
            int card = ai.playCard(Game.floor);
            int at = -1;
            for (int i = 0; i < 9; i++) {
                if (hand[i] == card) {
                    at = i;
                }
                assertTrue(ai.hand[i] != card);
            }
            assertTrue(at >= 0 && Game.floor.isLegal(hand, at));
        }
    }
}
