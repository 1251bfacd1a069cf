/*
 * Drives the TestDriverGUI window. setUp builds it on the event thread, and tearDown disposes
 * every open window so that dialogs cannot leak into the next test. Helpers run actions with
 * invokeAndWait, poll for conditions and find showing dialogs by title; modal dialogs are opened
 * with invokeLater, because the call that opens them blocks. The tests cover the startup
 * connection, Ctrl key handling on components, paging in steps of 20 rows, the effect of the setup
 * dialog on the connection, and how errors and blank queries show in the table.
 */
package testdriver;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Runs on a real window (under Xvfb in CI), from ./csvfiles of this module. */
public class TestDriverGUITest {
  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  private TestDriverGUI gui;

  @Before
  public void setUp() throws Exception {
    // Swing components are created on the event dispatch thread.
    SwingUtilities.invokeAndWait(() -> gui = new TestDriverGUI());
  }

  @After
  public void tearDown() throws Exception {
    SwingUtilities.invokeAndWait(() -> {
      for (Window w : Window.getWindows())
        w.dispose();
    });
  }

  private void onEdt(Runnable r) throws Exception {
    SwingUtilities.invokeAndWait(r);
  }

  private void ctrlKey(Component c, int keyCode) throws Exception {
    onEdt(() -> {
      // Builds a Ctrl key press and passes it straight to the component's own key listeners
      // instead of posting it, so focus does not matter and the handling finishes inside the EDT
      // task.
      KeyEvent e = new KeyEvent(c, KeyEvent.KEY_PRESSED, 0, KeyEvent.CTRL_MASK, keyCode, KeyEvent.CHAR_UNDEFINED);
      for (KeyListener l : c.getKeyListeners())
        l.keyPressed(e);
    });
  }

  private void run(String sql) throws Exception {
    onEdt(() -> {
      gui.txtSQL.setText(sql);
      // doClick runs the action listeners at once on the EDT, so the table already shows the
      // result when invokeAndWait returns.
      gui.btnExecute.doClick();
    });
  }

  private String firstCell() {
    return (String) gui.tblResult.getValueAt(0, 0);
  }

  private void waitFor(Callable<Boolean> condition) throws Exception {
    // Polls up to 500 times at 10 ms, about five seconds. It then lets pending EDT events run
    // through an empty task and checks once more, so a condition that never comes true fails with
    // an assertion.
    for (int i = 0; i < 500 && !condition.call(); i++)
      Thread.sleep(10);
    onEdt(() -> { });
    assertTrue(condition.call());
  }

  private JDialog shownDialog(String title) throws Exception {
    // A one-element array lets the lambda hand the dialog back; if several windows match, the last
    // one found wins.
    JDialog[] found = new JDialog[1];
    waitFor(() -> {
      for (Window w : Window.getWindows())
        if (w.isShowing() && w instanceof JDialog && ((JDialog) w).getTitle().equals(title))
          found[0] = (JDialog) w;
      return found[0] != null;
    });
    return found[0];
  }

  // opens the setup dialog, fills it, and closes it with OK or Cancel
  private void setup(Runnable opener, String directory, String properties, boolean ok) throws Exception {
    // invokeLater rather than invokeAndWait, because the opener blocks inside the modal dialog and
    // waiting for it would never return.
    SwingUtilities.invokeLater(opener);
    DriverSetupDlg dlg = (DriverSetupDlg) shownDialog("Set up JDBC driver properties");
    onEdt(() -> {
      dlg.txtDirectory.setText(directory);
      dlg.txtProperties.setText(properties);
      (ok ? dlg.btnOK : dlg.btnCancel).doClick();
    });
    // Waits until the dialog is hidden, so the opener has read its result before the test
    // continues.
    waitFor(() -> !dlg.isShowing());
  }

  @Test
  public void startsConnectedToCsvfiles() throws Exception {
    assertTrue(gui.isShowing());
    onEdt(() -> gui.btnExecute.doClick());
    // A page holds 20 rows. Next is enabled because more rows follow, and Prev is disabled on the
    // first page.
    assertEquals(20, gui.tblResult.getRowCount());
    assertEquals("NAME", gui.tblResult.getColumnName(1));
    assertEquals("1", firstCell());
    assertTrue(gui.btnNext.isEnabled());
    assertFalse(gui.btnPrev.isEnabled());
  }

  @Test
  public void ctrlEnterRunsTheQueryFromEveryComponent() throws Exception {
    // The frame itself is included. Each pass first empties the table, so a result left by the
    // previous pass cannot satisfy the check.
    Component[] components = { gui.txtSQL, gui.btnExecute, gui.btnClear, gui.btnSetup, gui.tblResult, gui };
    for (Component c : components) {
      onEdt(() -> gui.tblResult.setModel(new DefaultTableModel()));
      ctrlKey(c, KeyEvent.VK_ENTER);
      assertEquals(c.getClass().getName(), 20, gui.tblResult.getRowCount());
    }
  }

  @Test
  public void nextAndPreviousPages() throws Exception {
    // Pages of 20: ids 1 to 20, then 21 to 40, then 41 to 45, where Next turns off. Prev goes back
    // one page at a time.
    run("select id from \"test.txt\"");
    onEdt(() -> gui.btnNext.doClick());
    assertEquals("21", firstCell());
    assertTrue(gui.btnNext.isEnabled());
    assertTrue(gui.btnPrev.isEnabled());
    onEdt(() -> gui.btnNext.doClick());
    assertEquals("41", firstCell());
    assertEquals(5, gui.tblResult.getRowCount());
    assertFalse(gui.btnNext.isEnabled());
    onEdt(() -> gui.btnPrev.doClick());
    assertEquals("21", firstCell());
    assertEquals(20, gui.tblResult.getRowCount());
    assertTrue(gui.btnNext.isEnabled());
    onEdt(() -> gui.btnPrev.doClick());
    assertEquals("1", firstCell());
    assertFalse(gui.btnPrev.isEnabled());
    // A new query starts again at page one; ids 31 to 45 make 15 rows, one page, so Next stays
    // off.
    run("select id from \"test.txt\" where id > 30");
    assertEquals(15, gui.tblResult.getRowCount());
    assertFalse(gui.btnNext.isEnabled());
  }

  @Test
  public void clearEmptiesTheQuery() throws Exception {
    onEdt(() -> gui.btnClear.doClick());
    assertEquals("", gui.txtSQL.getText());
  }

  @Test
  public void setupDriverProperties() throws Exception {
    FileOutputStream out = new FileOutputStream(new File(folder.getRoot(), "semi.txt"));
    out.write("A;B\n1;\"x;y\"\n".getBytes("UTF-8"));
    out.close();
    String other = folder.getRoot().getPath();

    // OK reconnects to the temporary folder with ; as the separator, so the quoted x;y reads as
    // one field.
    setup(() -> gui.btnSetup.doClick(), other, "separator=;", true);
    run("select B from \"semi.txt\"");
    assertEquals("x;y", firstCell());

    // Ctrl+S opens the dialog with the settings in force; Cancel changes nothing
    SwingUtilities.invokeLater(() -> {
      KeyEvent e = new KeyEvent(gui.txtSQL, KeyEvent.KEY_PRESSED, 0, KeyEvent.CTRL_MASK, KeyEvent.VK_S, KeyEvent.CHAR_UNDEFINED);
      gui.txtSQL.getKeyListeners()[0].keyPressed(e);
    });
    DriverSetupDlg dlg = (DriverSetupDlg) shownDialog("Set up JDBC driver properties");
    // The dialog shows the settings in force; the store output, without its comment line, trims to
    // the one property.
    assertEquals(other, dlg.txtDirectory.getText());
    assertEquals("separator=;", dlg.txtProperties.getText().trim());
    onEdt(() -> dlg.btnCancel.doClick());
    // Cancel after entering another directory leaves the connection as it was, so column A still
    // reads 1.
    setup(() -> gui.btnSetup.doClick(), "nowhere", "", false);
    run("select A from \"semi.txt\"");
    assertEquals("1", firstCell());

    // a folder that does not exist: the error shows and the old connection stays
    setup(() -> gui.btnSetup.doClick(), new File(other, "missing").getPath(), "", true);
    // The failed connect shows a message dialog titled Error, whose first content child is the
    // JOptionPane holding the text.
    JDialog error = shownDialog("Error");
    String message = (String) ((JOptionPane) error.getContentPane().getComponent(0)).getMessage();
    assertTrue(message, message.startsWith("Can't connect"));
    onEdt(() -> error.dispose());
    // The previous connection, with its ; separator, still serves queries.
    run("select B from \"semi.txt\"");
    assertEquals("x;y", firstCell());
  }

  @Test
  public void badQueryShowsTheErrorAndBlankQueryKeepsTheTable() throws Exception {
    run("select * from \"test.txt\"");
    // A query of only spaces is ignored, and the previous 20-row page stays.
    run("   ");
    assertEquals(20, gui.tblResult.getRowCount());
    // A syntax error replaces the table with a single Error column holding the message, and both
    // paging buttons turn off.
    run("select from \"test.txt\"");
    assertEquals(1, gui.tblResult.getRowCount());
    assertEquals("Error", gui.tblResult.getColumnName(0));
    assertTrue(firstCell().contains("Expected"));
    assertFalse(gui.btnNext.isEnabled());
    assertFalse(gui.btnPrev.isEnabled());
  }
}
