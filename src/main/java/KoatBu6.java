/*
 * Starts the game as a MIDlet: it builds the Game canvas and a seven-item menu, routes their
 * commands, and keeps lifetime statistics in a record store. The constructor wires commands and
 * listeners and then loads the statistics. startApp restores the state that pauseApp put aside,
 * and destroyApp saves the statistics, each player, the floor and the game before closing every
 * store. The statistics record is a fixed sequence of 20 ints that loadStats and saveStats must
 * read and write in the same order. Nearly all shared state lives in static fields of Game, which
 * the menu listener reads and resets directly.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

public class KoatBu6 extends MIDlet implements CommandListener {
    // Main game
    public Game             game = new Game(this);

    /**
     * Static so that MenuCommandListener can reach it as KoatBu6.display; it is assigned in the
     * constructor, so it is null until the first instance is built.
     */
    public static Display   display;

    // Store for statistics
    public RecordStore      stats;

    // Commands
    public static Command   okCommand = new Command("OK", Command.OK, 1), okClearCommand = new Command("OK", Command.OK, 1), cancelCommand = new Command("Cancel", Command.CANCEL, 1), startCommand = new Command("Start", Command.OK, 1), menuCommand = new Command("Menu", Command.SCREEN, 1);

    // Game menu
    public static List      mainMenu = new List("Menu", List.IMPLICIT);

    // Constructor
    public KoatBu6() {
        super();
        // Get the display object
        display = Display.getDisplay(this);

        // Add menus
        game.addCommand(menuCommand);

        // The Start command is added only when the previous state is the dot or intro state; in
        // any other state the canvas offers just Menu.
        if (Game.prevState == Game.STATE_DOT
                || Game.prevState == Game.STATE_INTRO) {
            game.addCommand(startCommand);
        }

        // Add menu items
        mainMenu.append("Back", null);
        // The order of these appends fixes the indices that MenuCommandListener.commandAction
        // tests, from Back at 0 to Save & Exit at 6, so adding or moving an item means renumbering
        // every branch there.
        mainMenu.append("Restart", null);
        mainMenu.append("Game Stats", null);
        mainMenu.append("Total Stats", null);
        mainMenu.append("Clear Stats", null);
        mainMenu.append("About", null);
        mainMenu.append("Save & Exit", null);

        // Set command listener
        mainMenu.setCommandListener(new MenuCommandListener(this));

        // Menu and Start presses on the canvas come to commandAction below, while the list and the
        // forms it opens use MenuCommandListener.
        game.setCommandListener(this);

        // load game stats
        loadStats();
    }

    // Start app
    public void startApp() {
        // Resumes whatever state pauseApp stored; on the first start it takes whatever prevState
        // already holds.
        Game.state = Game.prevState;

        // The canvas is set only when it is not current already: set again, MicroEmulator shows
        // it and then hides it, and the game would stay paused.
        if (KoatBu6.display.getCurrent() != game) {
            KoatBu6.display.setCurrent(game);
        }
    }

    /**
     * Handles the main menu and every form it opens: each form registers this same listener, so
     * their OK and Cancel presses come back here and are told apart by object identity, not by
     * label.
     */
    static class MenuCommandListener extends Thread implements
            CommandListener {

        private final KoatBu6 owner;

        MenuCommandListener(KoatBu6 owner) {
            this.owner = owner;
        }

        public void commandAction(Command c, Displayable d) {
            // An IMPLICIT list fires SELECT_COMMAND when an item is chosen, and getSelectedIndex
            // gives its position in the constructor's append order.
            if (c == List.SELECT_COMMAND) {
                if (KoatBu6.mainMenu.getSelectedIndex() == 0) {
                    KoatBu6.display.setCurrent(owner.game);
                } else if (KoatBu6.mainMenu.getSelectedIndex() == 1) {
                    // Both states are set to the dot state before endGame, so a pause and resume
                    // right after a restart also comes back to the dot state.
                    Game.prevState = Game.STATE_DOT;

                    Game.state = Game.STATE_DOT;

                    owner.game.endGame();

                    KoatBu6.display.setCurrent(owner.game);
                } else if (KoatBu6.mainMenu.getSelectedIndex() == 2) {
                    // Shows the das counters of the current game, not the stat totals kept across
                    // games.
                    String statsString = new String();

                    Form stats = new Form("Game Stats");

                    statsString += "Your Score: " + Game.score0 + "\n";

                    statsString += "CPU Score: " + Game.score1 + "\n";

                    statsString += "Hands Won: " + Game.dasHandsWon + "\n";

                    statsString += "Hands Lost: " + Game.dasHandsLost + "\n";

                    statsString += "Aklas Won: " + Game.dasAklasWon + "\n";

                    statsString += "By Player: " + Game.dasPlayerAklasWon
                            + "\n";

                    statsString += "Aklas Lost: " + Game.dasAklasLost
                            + "\n\n";

                    statsString += "Player Team\n";

                    // Array index i is shown as Roha i+5, so index 0 prints as Roha5 and index 4
                    // as Roha9.
                    for (int i = 0; i < 5; i++) {
                        statsString += "Roha" + (i + 5) + ": "
                                + Game.dasPlayerRohas[i] + " Won: "
                                + Game.dasPlayerRohasWon[i] + "\n";
                    }

                    statsString += "\nCPU Team\n";

                    for (int i = 0; i < 5; i++) {
                        statsString += "Roha" + (i + 5) + ": "
                                + Game.dasComputerRohas[i] + " Won: "
                                + Game.dasComputerRohasWon[i] + "\n";
                    }

                    stats.append(statsString);

                    stats.addCommand(KoatBu6.okCommand);

                    stats.setCommandListener(this);

                    KoatBu6.display.setCurrent(stats);
                } else if (KoatBu6.mainMenu.getSelectedIndex() == 3) {
                    Form viewStats = new Form("Total Stats");

                    String statsString = new String();

                    statsString += "Games Played: "
                            + Integer.toString(Game.statGamesPlayed) + "\n";

                    // Finished games are derived rather than stored: 3 won and 2 lost show as 5.
                    statsString += "Games Finished: "
                            + Integer.toString(Game.statDasWon
                                    + Game.statDasLost) + "\n";

                    statsString += "Games Won: "
                            + Integer.toString(Game.statDasWon) + "\n";

                    statsString += "Games Lost: "
                            + Integer.toString(Game.statDasLost) + "\n";

                    statsString += "Points Won: "
                            + Integer.toString(Game.statPointsWon) + "\n";

                    statsString += "Points Lost: "
                            + Integer.toString(Game.statPointsLost) + "\n";

                    statsString += "Hands Won: "
                            + Integer.toString(Game.statHandsWon) + "\n";

                    statsString += "Hands Lost: "
                            + Integer.toString(Game.statHandsLost) + "\n\n";

                    statsString += "Rohas by player\n";

                    for (int i = 0; i < 5; i++) {
                        statsString += "Roha" + (i + 5) + ": "
                                + Game.statPlayerRohas[i] + " Won: "
                                + Game.statPlayerRohasWon[i] + "\n";
                    }

                    statsString += "Aklas Won: "
                            + Integer.toString(Game.statAklasWon) + "\n";

                    statsString += "By Player: "
                            + Integer.toString(Game.statPlayerAklasWon) + "\n";

                    statsString += "Aklas Lost: "
                            + Integer.toString(Game.statAklasLost) + "\n\n";

                    viewStats.append(statsString);

                    viewStats.addCommand(KoatBu6.okCommand);

                    viewStats.setCommandListener(this);

                    KoatBu6.display.setCurrent(viewStats);
                } else if (KoatBu6.mainMenu.getSelectedIndex() == 4) {
                    // The prompt uses okClearCommand rather than okCommand; both read OK, but only
                    // okClearCommand reaches the reset branch below.
                    Form clearStats = new Form("Clear Statistics");

                    clearStats.append("Do you want to clear the statistics?");

                    clearStats.addCommand(KoatBu6.okClearCommand);

                    clearStats.addCommand(KoatBu6.cancelCommand);

                    clearStats.setCommandListener(this);

                    KoatBu6.display.setCurrent(clearStats);
                } else if (KoatBu6.mainMenu.getSelectedIndex() == 5) {
                    Form about = new Form("About");

                    String aboutString = new String();

                    aboutString += "Koat Bu 6 v1.0\n";

                    aboutString += "By Sample Studio\n";

                    aboutString += "www.samplestudio.example\n\n";

                    aboutString += "Programming\n";

                    aboutString += "John Smith\n\n";

                    aboutString += "Graphics\n";

                    aboutString += "Eng. Jane Roe\n\n";

                    aboutString += "Management & Marketing\n";

                    aboutString += "Eng. Mary Major\n\n";

                    aboutString += "Testing\n";

                    aboutString += "Adam Brown\n";

                    aboutString += "Kevin Green\n";

                    aboutString += "Tom White\n";

                    aboutString += "Oscar Black\n\n";

                    aboutString += "This game is dedicated to the former members of the Example Coders Group (1998-2000).\n";

                    aboutString += "We did it first this time!\n\n";

                    aboutString += "(c) 2003 Sample Studio, All Rights Reserved";

                    about.append(aboutString);

                    about.addCommand(KoatBu6.okCommand);

                    about.setCommandListener(this);

                    KoatBu6.display.setCurrent(about);
                } else if (KoatBu6.mainMenu.getSelectedIndex() == 6) {
                    // destroyApp(true) saves everything and closes the stores first, and
                    // notifyDestroyed then tells the platform the MIDlet has ended, which does not
                    // itself call destroyApp.
                    owner.destroyApp(true);

                    owner.notifyDestroyed();
                }
            }

            // Zeroes the counters in memory only; they reach the record store when saveStats next
            // runs, as it does in destroyApp. The return skips the okCommand check below.
            if (c == KoatBu6.okClearCommand) {
                Game.statGamesPlayed = 0;

                Game.statAklasWon = 0;

                Game.statAklasLost = 0;

                Game.statHandsWon = 0;

                Game.statHandsLost = 0;

                Game.statDasWon = 0;

                Game.statDasLost = 0;

                Game.statPointsWon = 0;

                Game.statPointsLost = 0;

                Game.statPlayerAklasWon = 0;

                for (int i = 0; i < 5; i++) {
                    Game.statPlayerRohas[i] = 0;

                    Game.statPlayerRohasWon[i] = 0;
                }

                KoatBu6.display.setCurrent(owner.game);

                return;
            }

            // OK on a stats or About form and Cancel on the clear prompt all return to the game
            // canvas.
            if (c == KoatBu6.okCommand || c == KoatBu6.cancelCommand) {
                KoatBu6.display.setCurrent(owner.game);
            }
        }

    }

    // Decide what to do
    public void commandAction(Command c, Displayable s) {
        // Commands are compared by identity, so only these two static instances from the canvas
        // act here.
        if (c == menuCommand) {
            KoatBu6.display.setCurrent(mainMenu);
        } else if (c == startCommand) {
            game.startGame();
        }
    }

    // Pause
    public void pauseApp() {
        // Save previous state
        if (Game.state != Game.STATE_PAUSE)
            Game.prevState = Game.state;

        // The check above keeps a second pause from overwriting prevState: from play, the first
        // pause stores play and a repeat pause leaves it at play, so startApp still restores play.
        Game.state = Game.STATE_PAUSE;

        // Under MIDP a null Displayable asks the platform to move the application to the
        // background.
        KoatBu6.display.setCurrent(null);
    }

    // Exit
    public void destroyApp(boolean unconditional) {
        // Save game
        saveStats();

        // Saves each of the six Game.player entries, each to record playerNumber + 1 of the player
        // store, then the floor and the game, all before the stores are closed below.
        for (int i = 0; i < 6; i++) {
            Game.player[i].saveState();
        }

        Game.floor.saveState();

        game.saveState();

        // Close record stores
        try {
            // All four closes share one try block, so if an earlier close throws, the stores after
            // it stay open.
            stats.closeRecordStore();

            Game.playerSaveGame.closeRecordStore();

            Game.floorSaveGame.closeRecordStore();

            Game.gameSaveGame.closeRecordStore();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Clear current display
        KoatBu6.display.setCurrent(null);

        // Runs last, after the display has been cleared.
        game.destroy();
    }

    // Load stats
    public void loadStats() {
        // Clear stats
        Game.statHandsWon = 0;
        Game.statHandsLost = 0;
        Game.statDasWon = 0;
        Game.statDasLost = 0;
        Game.statPointsWon = 0;
        Game.statPointsLost = 0;

        // Only the six counters above are zeroed first; the akla, games-played and roha counters
        // keep their current values if the store is new or a read fails.
        try {
            // Open record store
            stats = RecordStore.openRecordStore("koatbu6statistics", true);

            // Get record count
            int numberOfRecords = stats.getNumRecords();

            // A new store, created because of the true flag, has no records. A one-byte
            // placeholder is added so that record ID 1 exists, because saveStats only overwrites
            // it with setRecord; saveStats then replaces it with the full record.
            if (numberOfRecords < 1) {
                // No records, save stats
                stats.addRecord(Integer.toString(0).getBytes(), 0, 1);

                saveStats();
            } else {
                // Fetch record
                byte[] record = stats.getRecord(1);

                // Construct inputstream
                ByteArrayInputStream bais = new ByteArrayInputStream(record);

                // Reads 20 ints in exactly the order saveStats writes them: ten counters, then
                // five roha counts, then five roha wins. A shorter record makes readInt throw at
                // its end, which is caught below and leaves the remaining fields as they were.
                DataInputStream dis = new DataInputStream(bais);

                // Get data
                Game.statHandsWon = dis.readInt();

                Game.statHandsLost = dis.readInt();

                Game.statDasWon = dis.readInt();

                Game.statDasLost = dis.readInt();

                Game.statPointsWon = dis.readInt();

                Game.statPointsLost = dis.readInt();

                Game.statAklasWon = dis.readInt();

                Game.statAklasLost = dis.readInt();

                Game.statGamesPlayed = dis.readInt();

                Game.statPlayerAklasWon = dis.readInt();

                int i;

                for (i = 0; i < 5; i++) {
                    Game.statPlayerRohas[i] = dis.readInt();
                }

                for (i = 0; i < 5; i++) {
                    Game.statPlayerRohasWon[i] = dis.readInt();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Save statistics
    public void saveStats() {
        // Builds an 80-byte record of 20 big-endian 4-byte ints: ten counters, then
        // statPlayerRohas[0..4], then statPlayerRohasWon[0..4].
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        // Construct output stream
        DataOutputStream dos = new DataOutputStream(baos);

        try {
            // Store data
            dos.writeInt(Game.statHandsWon);

            dos.writeInt(Game.statHandsLost);

            dos.writeInt(Game.statDasWon);

            dos.writeInt(Game.statDasLost);

            dos.writeInt(Game.statPointsWon);

            dos.writeInt(Game.statPointsLost);

            dos.writeInt(Game.statAklasWon);

            dos.writeInt(Game.statAklasLost);

            dos.writeInt(Game.statGamesPlayed);

            dos.writeInt(Game.statPlayerAklasWon);

            int i;

            for (i = 0; i < 5; i++) {
                dos.writeInt(Game.statPlayerRohas[i]);
            }

            for (i = 0; i < 5; i++) {
                dos.writeInt(Game.statPlayerRohasWon[i]);
            }

            // Save to record store
            byte[] b = baos.toByteArray();

            // Overwrites record 1 in place, so stats must already be open through loadStats and
            // must hold record 1; otherwise setRecord throws and the exception is only printed.
            stats.setRecord(1, b, 0, b.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
