/*
 * Presents a menu list of tutorial sections and, on a selection, reads the matching bundled text
 * file into a new form with a back command leading to the menu. The MIDlet listens to commands
 * from both screens and tells them apart by the source displayable; the form field is replaced on
 * every selection.
 */
import java.io.DataInputStream;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.midlet.MIDlet;

public final class Main extends MIDlet implements CommandListener {
    private String[] sections = {"Введение", "Первая часть", "Вторая часть", "Третья часть", "Выход"};
    private List menuList = new List("Учебник J2ME", List.IMPLICIT, sections, null);
    private Form form;
    private Command backCommand = new Command("Назад", Command.BACK, 0);

    public final void startApp() {
        menuList.setCommandListener(this);
        Display.getDisplay(this).setCurrent(menuList);
    }

    public final void commandAction(Command c, Displayable d) {
        if(d == menuList) {
            // An implicit list reports a selection through its select command, whose type is
            // SCREEN.
            if(c.getCommandType() == Command.SCREEN) {
                form = new Form(sections[menuList.getSelectedIndex()]);
                String fileSection = "";
                // Each index maps to a resource name; for example, index 1 gives "/1.txt".
                switch(menuList.getSelectedIndex()){
                    case 0: fileSection = "vv"; break;
                    case 1: fileSection = "1"; break;
                    case 2: fileSection = "2"; break;
                    case 3: fileSection = "3"; break;
                    // The exit entry returns before any stream is opened, so the form built above
                    // is never shown.
                    case 4: notifyDestroyed(); return;
                }
                DataInputStream inputStream = null;
                try {
                    // Section text is read from a bundled resource file
                    inputStream = new DataInputStream("".getClass().getResourceAsStream("/" + fileSection + ".txt"));
                    // A missing resource yields a null stream, so this call throws and the catch
                    // appends the error text instead.
                    byte[] buffer = new byte[inputStream.available()];
                    inputStream.readFully(buffer);
                    form.append(new String(buffer,"UTF-8"));
                }
                catch (Exception exception) {
                    form.append("Ошибка");
                    exception.printStackTrace();
                }
                finally {
                    try { if (inputStream != null) inputStream.close(); } catch (Exception exception) {}
                }
                form.addCommand(backCommand);
                form.setCommandListener(this);
                Display.getDisplay(this).setCurrent(form);
            }
        }
        else if (c == backCommand) {
            Display.getDisplay(this).setCurrent(menuList);
        }
    }
    public final void pauseApp() {}
    public final void destroyApp(boolean unconditional) {notifyDestroyed();}
}
