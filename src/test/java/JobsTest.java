/*
 * Runs one test for each job of the KoatBu6 MIDlet inside the single headless emulator that
 * Harness.start launches. The tests cover the launch screens, the deal, bidding, trump, tricks,
 * scoring, game over, each menu item, saving and resuming, and pausing. The harness has cancelled
 * the game's timer, so each test moves the game on itself with Harness.tick, key presses and
 * commands, and Harness.settle drains the event queue after screen changes. All tests share the
 * static Game fields and the same running MIDlet, so most of them first deal with Harness.newDas,
 * play on with Harness.playUntil, and only then force the fields they check.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;

/**
 * One test a job of ../shared/JOBS.md, through the MIDlet as MicroEmulator runs it.
 */
public class JobsTest {

    @BeforeClass
    public static void launch() throws Exception {
        // Harness.start launches only while no MIDlet is held yet, so this class and RulesTest run
        // against the same MIDlet and the same static game state.
        Harness.start();
    }

    // The colour at the centre of the canvas once painted
    private static int centre() {
        // The canvas is painted into an off-screen image of its own size, so the pixels come
        // straight from the paint code rather than from the emulator's display.
        Image screen = Image.createImage(Harness.game.getWidth(), Harness.game.getHeight());
        Game.redrawScreen = 1;
        Harness.game.paint(screen.getGraphics());
        return colour(screen);
    }

    private static int colour(Image image) {
        int[] rgb = new int[1];
        // Reads the one ARGB pixel at the image's centre, with the coordinates rounded down: a 240
        // by 320 image is sampled at (120, 160).
        image.getRGB(rgb, 0, 1, image.getWidth() / 2, image.getHeight() / 2, 1, 1);
        return rgb[0];
    }

    private static int[][] hands() {
        int[][] hands = new int[6][];
        for (int i = 0; i < 6; i++) {
            // Each hand is cloned, so later assertions compare against a snapshot rather than the
            // live arrays the game keeps changing.
            hands[i] = (int[]) Game.player[i].hand.clone();
        }
        return hands;
    }

    private static void assertHands(int[][] expected) {
        for (int i = 0; i < 6; i++) {
            assertArrayEquals(expected[i], Game.player[i].hand);
        }
    }

    // Deals until the bidding reaches the human
    private static void humanToBid() throws Exception {
        // Tries up to 20 fresh deals. playUntil stops at the human's bid, at another screen, or
        // after 3000 steps. If no deal reaches the human's bid, the method returns anyway and the
        // caller's assertions fail.
        for (int i = 0; i < 20; i++) {
            Harness.newDas();
            Harness.playUntil(Game.STATE_ROHA);
            if (Game.state == Game.STATE_ROHA && Game.currentPlayer == 0 && Harness.current() == Harness.game) {
                return;
            }
        }
    }

    @Test
    public void launchShowsTheDotThenTheIntroWithStartAndMenu() throws Exception {
        // Menu item 1 restarts the game to the dot screen. The local Step is made after the
        // restart, so its ticks count from that screen.
        Harness.menu(1);
        Game.Step step = new Game.Step(Harness.game);

        assertEquals(Game.STATE_DOT, Game.state);
        assertEquals(colour(Images.dot), centre());
        // Six ticks keep the dot screen and the seventh brings the intro; the test fixes that
        // count.
        for (int i = 0; i < 6; i++) {
            step.run();
        }
        assertEquals(Game.STATE_DOT, Game.state);
        step.run();
        assertEquals(Game.STATE_INTRO, Game.state);
        assertEquals(colour(Images.intro), centre());
        assertTrue(Harness.softKey("Start"));
        assertTrue(Harness.softKey("Menu"));
    }

    @Test
    public void startDealsNineCardsToEachSeatAndBiddingBegins() throws Exception {
        Harness.newDas();

        assertEquals(Game.STATE_ROHA, Game.state);
        assertFalse(Harness.softKey("Start"));
        // The first bidder is the seat after the dealer, wrapping round: with dealer 5, seat 0
        // bids first.
        assertEquals((Game.dealer + 1) % 6, Game.startingPlayer);
        // The array is indexed by card value, and a card's suit sits in the high nibble of one
        // byte, so 256 slots hold every symbol. The 6 × 9 = 54 dealt cards must hit each of the 54
        // symbols exactly once.
        int[] seen = new int[256];
        for (int i = 0; i < 6; i++) {
            for (int j = 0; j < 9; j++) {
                seen[Game.player[i].hand[j]]++;
            }
        }
        for (int i = 0; i < 54; i++) {
            assertEquals(1, seen[Deck.symbol[i]]);
        }
        // The human's hand is kept sorted in strictly falling order.
        for (int j = 1; j < 9; j++) {
            assertTrue(Game.player[0].hand[j - 1] > Game.player[0].hand[j]);
        }
    }

    @Test
    public void theHumanBidsWithThePickerAndANineEndsTheBidding() throws Exception {
        humanToBid();
        int current = Game.currentRoha;
        // Every computer seat from the starting player round to seat 0 has already given a bid, so
        // myRoha is no longer negative.
        for (int seat = Game.startingPlayer; seat != 0; seat = (seat + 1) % 6) {
            assertTrue(Game.player[seat].myRoha >= 0);
        }

        Harness.key(Canvas.RIGHT);
        // RIGHT moves the picker to the lowest bid above the current one, never below 5: from 0 it
        // goes to 5, from 6 to 7. LEFT then drops to 4, and a second LEFT wraps round to 9.
        assertEquals(current < 5 ? 5 : current + 1, GUI.rohaPointer);
        Harness.key(Canvas.LEFT);
        assertEquals(4, GUI.rohaPointer);
        Harness.key(Canvas.LEFT);
        assertEquals(9, GUI.rohaPointer);
        // Bidding 9 makes seat 0 the bidder at once, and a single tick moves on to trump with the
        // human choosing.
        Harness.key(Canvas.FIRE);
        assertEquals(9, Game.currentRoha);
        assertEquals(0, Game.rohaPlayer);
        Harness.tick();
        assertEquals(Game.STATE_HOKOM, Game.state);
        assertEquals(0, Game.currentPlayer);
        assertEquals(9, Game.roha);
    }

    @Test
    public void theBidderPicksTrumpAndLeads() throws Exception {
        humanToBid();
        // The test relies on one LEFT and FIRE leaving seat 0 as the bidder, so that after the
        // tick the human chooses trump.
        Harness.key(Canvas.LEFT);
        Harness.key(Canvas.FIRE);
        Harness.tick();
        // Trump is cleared so that the check below can only pass if the human's FIRE set it.
        Game.hokom = -1;

        Harness.key(Canvas.RIGHT);
        Harness.key(Canvas.FIRE);
        assertEquals(Game.STATE_PLAY, Game.state);
        // A trump is one of the four suit nibbles 0x00 to 0x30. The bidder then leads the first
        // trick.
        assertTrue(Game.hokom == 0x00 || Game.hokom == 0x10 || Game.hokom == 0x20 || Game.hokom == 0x30);
        assertEquals(0, Game.currentPlayer);
        assertEquals(0, Game.startingPlayer);
    }

    @Test
    public void aTrickRefusesACardOffTheLedSuitAndGoesToItsWinner() throws Exception {
        Harness.newDas();
        Harness.playUntil(Game.STATE_PLAY);
        // A fresh trick led by seat 1, with a bid that one trick does not decide
        Game.floor.clear(Harness.game.deck);
        Game.currentPlayer = 1;
        Game.startingPlayer = 1;
        Game.playCounter = 0;
        Game.wins0 = 0;
        Game.wins1 = 0;
        Game.roha = 5;
        // Harness.tick runs Harness.step, so it is replaced with one made after the forced setup.
        Harness.step = new Game.Step(Harness.game);
        // Five ticks let seats 1 to 5 play, which leaves seat 0 to play last.
        for (int i = 0; i < 5; i++) {
            Harness.tick();
        }
        assertEquals(0, Game.currentPlayer);
        int led = Floor.firstCard & 0xF0;
        int follow = 0, off = 0;
        // The scan keeps the last card of the led suit that is not on the table (follow), and the
        // last card of another suit (off). A suit nibble below 0x40 leaves out the 0x4F and 0x5F
        // cards, which a refusal check could not use.
        for (int i = 0; i < 54; i++) {
            int card = Deck.symbol[i];
            boolean onTable = false;
            for (int seat = 1; seat < 6; seat++) {
                onTable |= Floor.card[seat] == card;
            }
            if (!onTable && (card & 0xF0) == led) {
                follow = card;
            } else if ((card & 0xF0) < 0x40 && (card & 0xF0) != led) {
                off = card;
            }
        }
        // The human gets only these two cards, with empty zero slots after them, so holding follow
        // makes off illegal.
        Game.player[0].hand = new int[] {off, follow, 0, 0, 0, 0, 0, 0, 0};
        // The pointer is moved onto the off card before FIRE is pressed.
        while (Game.player[0].hand[((Human) Game.player[0]).pointer] != off) {
            Harness.key(Canvas.RIGHT);
        }

        // The refused card stays in the hand, the play count stays at 5, and seat 0's place on the
        // table stays empty.
        Harness.key(Canvas.FIRE);
        assertEquals(off, Game.player[0].hand[0]);
        assertEquals(5, Game.playCounter);
        assertEquals(0, Floor.card[0]);
        // RIGHT moves to the follow card. Playing it is the sixth card, which ends the trick in
        // STATE_ROUND_WIN.
        Harness.key(Canvas.RIGHT);
        Harness.key(Canvas.FIRE);
        assertEquals(follow, Floor.card[0]);
        assertEquals(Game.STATE_ROUND_WIN, Game.state);
        // The winner is worked out now, while the six cards are still on the table.
        int winner = Game.floor.checkWinner(Game.hokom);
        Harness.tick();
        assertEquals(1, Game.player[winner].isWinner);
        while (Game.state == Game.STATE_ROUND_WIN) {
            Harness.tick();
        }
        // Even seats score in wins0 and odd seats in wins1: a win by seat 3 gives wins0 0 and
        // wins1 1. The winner then leads, and its place on the table has been cleared.
        assertEquals(winner % 2 == 0 ? 1 : 0, Game.wins0);
        assertEquals(winner % 2 == 1 ? 1 : 0, Game.wins1);
        assertEquals(winner, Game.currentPlayer);
        assertEquals(0, Floor.card[winner]);
    }

    @Test
    public void aDecidedHandIsScoredUnderAnAlertAndTheNextIsDealt() throws Exception {
        Harness.newDas();
        // No state is -1, so this plays until another screen replaces the canvas, here the score
        // alert.
        Harness.playUntil(-1);

        Alert alert = (Alert) Harness.current();
        int points = Game.score0 + Game.score1;
        assertTrue(points > 0);
        // The title is Foz! when team 0 scored. The message, compared in lower case, ends with the
        // points the hand added.
        assertEquals(Game.score0 > 0 ? "Foz!" : "Khasara!", alert.getTitle());
        assertTrue(alert.getString(), alert.getString().toLowerCase().endsWith("sajjel " + points + "."));
        assertEquals(2, Game.dasHandsPlayed);
        assertEquals(Game.STATE_PAUSE, Game.state);
        // While the alert is up the game stays in STATE_PAUSE, and the two ticks neither play nor
        // deal, so the hands stay as snapshotted.
        int[][] hands = hands();
        Harness.tick();
        Harness.tick();
        assertEquals(Game.STATE_PAUSE, Game.state);
        assertHands(hands);
        // Dismissing the alert brings back the canvas with the next hand dealt and bidding under
        // way, so seat 5 again holds nine cards.
        Harness.command(Alert.DISMISS_COMMAND);
        assertSame(Harness.game, Harness.current());
        assertEquals(Game.STATE_ROHA, Game.state);
        for (int j = 0; j < 9; j++) {
            assertTrue(Game.player[5].hand[j] != 0);
        }
    }

    @Test
    public void aDasPast100EndsOnGameOverAndOkReturnsToTheDotScreen() throws Exception {
        Harness.newDas();
        // The finished-das count is taken before play, so the game over can be seen adding exactly
        // one.
        int finished = Game.statDasWon + Game.statDasLost;
        // Both teams start at 100, so the first hand scored takes the das past 100.
        Game.score0 = 100;
        Game.score1 = 100;
        Harness.playUntil(-1);

        Form over = (Form) Harness.current();
        assertEquals("Game Over", over.getTitle());
        assertTrue(Harness.formText().indexOf("Your Score: " + Game.score0 + "\nCPU Score: " + Game.score1) >= 0);
        assertEquals(finished + 1, Game.statDasWon + Game.statDasLost);
        // As if the canvas's hideNotify had stored the play state before endGame ran
        Game.prevState = Game.STATE_PLAY;
        // OK must lead to the dot screen with Start, even though prevState names the play state.
        Harness.command(KoatBu6.okCommand);
        assertSame(Harness.game, Harness.current());
        assertEquals(Game.STATE_DOT, Game.state);
        assertTrue(Harness.softKey("Start"));
    }

    @Test
    public void menuBackReturnsToTheGameWhereItWas() throws Exception {
        Harness.newDas();
        Harness.playUntil(Game.STATE_PLAY);
        int[][] hands = hands();
        int played = Game.playCounter;

        // The menu screen replaces the canvas. Setting a computer seat to play means any tick that
        // went through would play a card and change the count or a hand.
        Harness.command(KoatBu6.menuCommand);
        assertSame(KoatBu6.mainMenu, Harness.current());
        Game.currentPlayer = 1;
        Harness.tick();
        Harness.tick();
        assertEquals(Game.STATE_PAUSE, Game.state);
        assertEquals(played, Game.playCounter);
        assertHands(hands);
        // Item 0 returns to the canvas in the same play state.
        KoatBu6.mainMenu.setSelectedIndex(0, true);
        Harness.command(List.SELECT_COMMAND);
        assertSame(Harness.game, Harness.current());
        assertEquals(Game.STATE_PLAY, Game.state);
    }

    @Test
    public void menuRestartReturnsToTheDotScreenWithStart() throws Exception {
        Harness.newDas();
        Harness.playUntil(Game.STATE_PLAY);

        Harness.menu(1);
        assertSame(Harness.game, Harness.current());
        assertEquals(Game.STATE_DOT, Game.state);
        assertTrue(Harness.softKey("Start"));
    }

    @Test
    public void menuGameStatsShowsThisDas() throws Exception {
        Harness.newDas();
        // One hand is played and its alert dismissed, so the das stats hold exactly one decided
        // hand.
        Harness.playUntil(-1);
        Harness.command(Alert.DISMISS_COMMAND);

        Harness.menu(2);
        assertEquals("Game Stats", Harness.current().getTitle());
        String text = Harness.formText();
        assertTrue(text, text.startsWith("Your Score: " + Game.score0 + "\nCPU Score: " + Game.score1
                + "\nHands Won: " + Game.dasHandsWon + "\nHands Lost: " + Game.dasHandsLost
                + "\nAklas Won: " + Game.dasAklasWon + "\n"));
        assertEquals(1, Game.dasHandsWon + Game.dasHandsLost);
        // Each bid gets its own line, here for the bid of the hand just played, played once.
        assertTrue(text.indexOf("Roha" + Game.roha + ": 1 Won: ") >= 0);
        Harness.command(KoatBu6.okCommand);
        assertSame(Harness.game, Harness.current());
    }

    @Test
    public void menuTotalStatsShowsTheStoredTotals() throws Exception {
        // These totals are forced, and Games Finished must be their sum: 3 won + 2 lost = 5.
        Game.statDasWon = 3;
        Game.statDasLost = 2;
        Game.statGamesPlayed = 7;

        Harness.menu(3);
        assertEquals("Total Stats", Harness.current().getTitle());
        assertTrue(Harness.formText().startsWith("Games Played: 7\nGames Finished: 5\nGames Won: 3\nGames Lost: 2\n"));
        Harness.command(KoatBu6.okCommand);
        assertSame(Harness.game, Harness.current());
    }

    @Test
    public void menuClearStatsAsksThenOkClearsAndCancelKeeps() throws Exception {
        Game.statGamesPlayed = 4;
        Game.statHandsWon = 3;
        Game.statPlayerRohas[2] = 2;

        Harness.menu(4);
        assertEquals("Do you want to clear the statistics?", Harness.formText());
        // Cancel returns without clearing; OK through okClearCommand zeroes the totals, the
        // per-bid arrays included.
        Harness.command(KoatBu6.cancelCommand);
        assertSame(Harness.game, Harness.current());
        assertEquals(4, Game.statGamesPlayed);
        Harness.menu(4);
        Harness.command(KoatBu6.okClearCommand);
        assertSame(Harness.game, Harness.current());
        assertEquals(0, Game.statGamesPlayed);
        assertEquals(0, Game.statHandsWon);
        assertEquals(0, Game.statPlayerRohas[2]);
    }

    @Test
    public void menuAboutShowsTheCredits() throws Exception {
        Harness.menu(5);
        assertEquals("About", Harness.current().getTitle());
        assertTrue(Harness.formText().startsWith("Koat Bu 6 v1.0\n"));
        Harness.command(KoatBu6.okCommand);
        assertSame(Harness.game, Harness.current());
    }

    @Test
    public void saveAndExitStoresTheHandAndTheNextLaunchResumesIt() throws Exception {
        Harness.newDas();
        Harness.playUntil(Game.STATE_PLAY);
        // A distinctive score checks that the saved hand, not a fresh one, comes back.
        Game.score0 = 17;
        int[][] hands = hands();
        int[] table = (int[]) Floor.card.clone();
        int played = Game.playCounter, roha = Game.roha, hokom = Game.hokom, bidder = Game.rohaPlayer;
        KoatBu6 first = Harness.midlet;

        Harness.command(KoatBu6.menuCommand);
        // Item 6 is Save & Exit.
        KoatBu6.mainMenu.setSelectedIndex(6, true);
        // Save & Exit ends the MIDlet and its event thread, so nothing is waited for
        Harness.access().commandAction(List.SELECT_COMMAND, KoatBu6.mainMenu);
        assertNotSame(first, MIDletBridge.getCurrentMIDlet());
        // The static fields outlive the MIDlet, so they are reset here; after relaunch these
        // values can only come back from the record store.
        Game.score0 = 0;
        Game.state = Game.STATE_DOT;
        Game.prevState = Game.STATE_DOT;
        Game.playCounter = 0;
        Game.roha = 0;
        Game.hokom = 0;
        Game.rohaPlayer = -1;
        Harness.relaunch();

        assertNotSame(first, Harness.midlet);
        // The resumed game goes straight to play with no Start key, with the score, bid, trump,
        // bidder, table and hands as saved.
        assertEquals(Game.STATE_PLAY, Game.state);
        assertFalse(Harness.softKey("Start"));
        assertEquals(17, Game.score0);
        assertEquals(played, Game.playCounter);
        assertEquals(roha, Game.roha);
        assertEquals(hokom, Game.hokom);
        assertEquals(bidder, Game.rohaPlayer);
        assertArrayEquals(table, Floor.card);
        assertHands(hands);
    }

    @Test
    public void aPausedMidletStopsAndGoesOnFromTheSamePoint() throws Exception {
        Harness.newDas();
        Harness.playUntil(Game.STATE_PLAY);
        // A computer seat is made to play next, so a tick that ran would change the count or a
        // hand.
        Game.currentPlayer = 1;
        int[][] hands = hands();
        int played = Game.playCounter;

        MIDletBridge.getMIDletAccess(Harness.midlet).pauseApp();
        Harness.settle();
        // Once paused, ticks leave the game in STATE_PAUSE with the hands unchanged.
        Harness.tick();
        Harness.tick();
        assertEquals(Game.STATE_PAUSE, Game.state);
        assertHands(hands);
        MIDletBridge.getMIDletAccess(Harness.midlet).startApp();
        Harness.settle();
        assertSame(Harness.game, Harness.current());
        assertEquals(Game.STATE_PLAY, Game.state);
        // After startApp one tick plays exactly one card.
        Harness.tick();
        assertEquals(played + 1, Game.playCounter);
    }
}
