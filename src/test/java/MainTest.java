/*
 * Starts the MIDlet class Main in a headless MicroEmulator with an in-memory record store, then
 * drives it by passing commands straight to the MIDlet as its CommandListener. The static midlet,
 * display and menu are shared by all tests. Each test must therefore leave the menu current for
 * the next one. The exit test must run last.
 */
import static org.junit.Assert.*;

import java.nio.file.Files;
import java.nio.file.Paths;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.midlet.MIDlet;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Name order makes test4, which ends the MIDlet, run after the tests that need it.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MainTest {
    static MIDlet midlet;
    static Display display;
    static List menu;

    @BeforeClass
    public static void start() throws Exception {
        System.setProperty("java.awt.headless", "true");
        Headless.main(new String[] {"--rms", "memory", "Main"});
        midlet = MIDletBridge.getCurrentMIDlet();
        display = Display.getDisplay(midlet);
        menu = (List) await(List.class);
    }

    static Displayable await(Class<?> type) throws Exception {
        // Polls at most 100 times, 50 ms apart, for about 5 seconds in all. On timeout it still
        // returns whatever is current, so the caller's cast fails.
        for (int i = 0; i < 100 && !type.isInstance(display.getCurrent()); i++) Thread.sleep(50);
        return display.getCurrent();
    }

    /**
     * Selects the entry, then sends SELECT_COMMAND, as a user pick would.
     */
    static void select(int index) {
        menu.setSelectedIndex(index, true);
        ((CommandListener) midlet).commandAction(List.SELECT_COMMAND, menu);
    }

    @Test
    public void test1StartShowsMenu() {
        assertEquals("Учебник J2ME", menu.getTitle());
        String[] items = {"Введение", "Первая часть", "Вторая часть", "Третья часть", "Выход"};
        assertEquals(items.length, menu.size());
        for (int i = 0; i < items.length; i++) assertEquals(items[i], menu.getString(i));
    }

    @Test
    public void test2SectionsShowTheirFiles() throws Exception {
        // Resource names in menu order for indexes 0 to 3. Index 4, the exit entry, is left to
        // test4.
        String[] files = {"vv", "1", "2", "3"};
        for (int i = 0; i < files.length; i++) {
            select(i);
            Form form = (Form) await(Form.class);
            assertEquals(menu.getString(i), form.getTitle());
            // The path is relative to the working directory, so the tests must run from the
            // project root.
            String text = new String(Files.readAllBytes(Paths.get("src/main/resources/" + files[i] + ".txt")), "UTF-8");
            assertEquals(text, ((StringItem) form.get(0)).getText());
            // Switches back directly rather than through the MIDlet, so the next select acts on
            // the menu.
            display.setCurrent(menu);
            await(List.class);
        }
    }

    @Test
    public void test3BackReturnsToMenu() throws Exception {
        select(1);
        Form form = (Form) await(Form.class);
        // The back command is read from a private field by reflection.
        java.lang.reflect.Field back = midlet.getClass().getDeclaredField("backCommand");
        back.setAccessible(true);
        ((CommandListener) midlet).commandAction((Command) back.get(midlet), form);
        assertSame(menu, await(List.class));
    }

    @Test
    public void test4ExitEndsMidlet() throws Exception {
        select(4);
        for (int i = 0; i < 100 && MIDletBridge.getCurrentMIDlet() == midlet; i++) Thread.sleep(50);
        assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
    }
}
