import java.util.Timer;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.device.ui.CommandUI;

/**
 * Starts the KoatBu6 MIDlet headless once, as MicroEmulator does, then stops the game's timer so
 * that the tests drive the ticks, keys and commands themselves.
 */
class Harness {
    static KoatBu6 midlet;
    static Game game;
    static Game.Step step;

    static synchronized void start() throws Exception {
        if (midlet == null) {
            System.setProperty("java.awt.headless", "true");
            org.microemu.app.Headless.main(new String[] {"--appclassloader", "system", "KoatBu6"});
            launched();
        }
    }

    // Waits until a new KoatBu6 shows its canvas, then takes the timer over
    static void launched() throws Exception {
        for (int i = 0; i < 100; i++) {
            if (MIDletBridge.getCurrentMIDlet() instanceof KoatBu6 && MIDletBridge.getCurrentMIDlet() != midlet) {
                midlet = (KoatBu6) MIDletBridge.getCurrentMIDlet();
                break;
            }
            Thread.sleep(50);
        }
        game = midlet.game;
        for (int i = 0; i < 100 && !game.isShown(); i++) {
            Thread.sleep(50);
        }
        settle();
        Game.timer.cancel();
        step = new Game.Step(game);
    }

    // Starts the MIDlet again in the same emulator, with the same record stores. A new start
    // would load the classes afresh; here their static timer and first-load flag are set anew.
    static void relaunch() throws Exception {
        Game.timer = new Timer();
        Game.firstLoad = 0;
        ((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
        launched();
    }

    // Lets MicroEmulator's event thread finish what was queued: setCurrent shows the new screen
    // and only then queues the old one's hide, so the queue is waited on twice
    static void settle() throws Exception {
        for (int i = 0; i < 2; i++) {
            final Object done = new Object();
            synchronized (done) {
                KoatBu6.display.callSerially(new Runnable() {
                    public void run() {
                        synchronized (done) {
                            done.notifyAll();
                        }
                    }
                });
                done.wait(5000);
            }
        }
    }

    static DisplayAccess access() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    static Displayable current() {
        return access().getCurrent();
    }

    // The command as its soft key gives it to the current screen's listener
    static void command(Command c) throws Exception {
        access().commandAction(c, current());
        settle();
    }

    static void menu(int item) throws Exception {
        command(KoatBu6.menuCommand);
        KoatBu6.mainMenu.setSelectedIndex(item, true);
        command(List.SELECT_COMMAND);
    }

    static void tick() {
        step.run();
    }

    static void key(int action) {
        game.keyPressed(game.getKeyCode(action));
    }

    static boolean softKey(String label) {
        Vector commands = access().getCurrentUI().getCommandsUI();
        for (int i = 0; i < commands.size(); i++) {
            if (((CommandUI) commands.elementAt(i)).getCommand().getLabel().equals(label)) {
                return true;
            }
        }
        return false;
    }

    static String formText() {
        return ((StringItem) ((Form) current()).get(0)).getText();
    }

    // Abandons any das and deals a new one with Start
    static void newDas() throws Exception {
        if (current() != game) {
            access().setCurrent(game);
            settle();
        }
        menu(1);
        command(KoatBu6.startCommand);
    }

    // The human's move: pass, pick the suit under the pointer, or play the first card accepted
    static void humanMove() {
        if (Game.state == Game.STATE_PLAY) {
            int played = Game.playCounter;
            key(Canvas.FIRE);
            for (int i = 0; i < 9 && Game.playCounter == played && Game.state == Game.STATE_PLAY; i++) {
                key(Canvas.RIGHT);
                key(Canvas.FIRE);
            }
        } else {
            key(Canvas.FIRE);
        }
    }

    // Plays on, the human included, until the human's turn in the state or another screen
    static void playUntil(int state) throws Exception {
        for (int i = 0; i < 3000 && current() == game; i++) {
            if (Game.state == state && Game.currentPlayer == 0) {
                break;
            }
            if (Game.currentPlayer == 0 && Game.state >= Game.STATE_ROHA && Game.state <= Game.STATE_PLAY) {
                humanMove();
            } else {
                tick();
            }
            settle();
        }
    }
}
