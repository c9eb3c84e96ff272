/*
 * Gives each test a fresh server with its own data folder and a client pointed at it, then ties
 * the test thread to the Swing window. startServer runs before each test and stopAll after it;
 * openFrame and reload block until the window has finished a list load. The window is observed
 * through what it prints to System.out, which is captured here. All component reads and actions
 * pass through edt, and waitUntil polls a condition on the event thread until a 15-second
 * deadline.
 */
package com.mitavio.medialib.client.ui;

import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.medialib.client.MediaLibClientConfig;
import com.mitavio.medialib.common.NMediaInfo;
import com.mitavio.medialib.common.enums.FileTypeEnum;
import com.mitavio.medialib.common.rpc.NMediaRPCService;
import com.mitavio.medialib.server.NMediaLibServer;
import com.sun.net.httpserver.HttpServer;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;
import java.util.function.Predicate;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

/**
 * Starts the server stand-in on a free port with MEDIA_SERVER_RPC pointed at it, captures what the
 * window prints, and drives Swing from the test thread.
 */
public abstract class MediaLibTestBase {

    /**
     * Created fresh and removed around each test; it holds the server's data folder, the picture
     * files and the save targets.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    protected HttpServer server;
    protected NMediaRPCService service;
    protected NMediaLibFrame frame;
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private PrintStream stdout;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which the next line reads back from the server
        // address.
        server = NMediaLibServer.start(0, tmp.newFolder("data"));
        // Set before any client code reads it. A test that overwrites it is reset here at the
        // start of the next test.
        MediaLibClientConfig.MEDIA_SERVER_RPC = "http://localhost:" + server.getAddress().getPort() + NMediaLibServer.PATH;
        // Lets tests create or delete media directly, without going through the window.
        service = HttpRPC.getService(NMediaRPCService.class, MediaLibClientConfig.getServerRPC());
        stdout = System.out;
        // Autoflush sends each println to the buffer at once, and UTF-8 is used on both sides so
        // the Chinese texts compare equal.
        System.setOut(new PrintStream(printed, true, StandardCharsets.UTF_8));
    }

    /**
     * The server stops first, so that a reload that a closing dialog starts finds no server.
     */
    @After
    public void stopAll() throws Exception {
        server.stop(0);
        // Every window is disposed, including dialogs a test left open.
        edt(() -> {
            for (Window w : Window.getWindows()) {
                w.dispose();
            }
            return null;
        });
        System.setOut(stdout);
    }

    protected String printed() {
        return printed.toString(StandardCharsets.UTF_8);
    }

    /**
     * How many list loads the window has finished: it prints 你没有选择文件 after each.
     */
    protected int loads() {
        // The -1 limit keeps trailing empty pieces, so the piece count is always the number of
        // occurrences plus one. For example, text that ends with the prompt twice splits into 3
        // pieces and gives 2.
        return printed().split("你没有选择文件", -1).length - 1;
    }

    /**
     * Opens the window as main does and waits for its first load.
     */
    protected void openFrame() throws Exception {
        frame = edt(() -> {
            NMediaLibFrame f = new NMediaLibFrame();
            f.setSize(1000, 700);
            f.setVisible(true);
            return f;
        });
        // The output buffer is new for each test, so the first finished load makes the count
        // exactly 1.
        waitUntil(() -> loads() == 1);
    }

    protected List<String> names() throws Exception {
        // Only showing items are counted, in depth-first component order, which is also the order
        // item(i) uses.
        return edt(() -> all(frame, NMediaInfoPanel.class, Component::isShowing).stream()
                .map(p -> p.getMediaInfo().getFileName()).collect(Collectors.toList()));
    }

    protected NMediaInfoPanel item(int i) {
        return all(frame, NMediaInfoPanel.class, Component::isShowing).get(i);
    }

    protected void reload(Callable<?> action) throws Exception {
        // The count is taken before the action, so only a load that finishes after it ends the
        // wait. An action that starts no load times out.
        int n = loads();
        edt(action);
        waitUntil(() -> loads() > n);
    }

    protected static BufferedImage image(int w, int h) {
        return new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
    }

    protected File pictureFile(String name, int w, int h) throws Exception {
        File f = tmp.newFile(name);
        ImageIO.write(image(w, h), "png", f);
        return f;
    }

    protected NMediaInfo add(File file, FileTypeEnum type) throws Exception {
        NMediaInfo info = new NMediaInfo();
        info.setFileName(file.getName());
        info.setFileSize((int) file.length());
        info.setFileType(type);
        // The whole file is read into memory. The returned record carries the id the server
        // assigned.
        return service.addMedia(info, new ByteArrayInputStream(Files.readAllBytes(file.toPath())));
    }

    protected static <T> T edt(Callable<T> call) throws Exception {
        AtomicReference<T> result = new AtomicReference<>();
        AtomicReference<Exception> error = new AtomicReference<>();
        // invokeAndWait blocks until call has run. A checked exception is carried back through
        // error and rethrown on the test thread.
        SwingUtilities.invokeAndWait(() -> {
            try {
                result.set(call.call());
            } catch (Exception ex) {
                error.set(ex);
            }
        });
        if (error.get() != null) {
            throw error.get();
        }
        return result.get();
    }

    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        // The condition runs on the event thread and is checked once more after the last sleep, so
        // it can still pass just past the deadline.
        while (!edt(condition)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(50);
        }
    }

    /**
     * Clicks later, so that a modal dialog the click opens doesn't block the test.
     */
    protected static void click(AbstractButton button) {
        SwingUtilities.invokeLater(button::doClick);
    }

    protected static void press(Component c) {
        // This is a single left-button press at (5, 5) with no modifiers. It is dispatched
        // straight to c, so only c's own mouse listeners see it.
        SwingUtilities.invokeLater(() -> c.dispatchEvent(
                new MouseEvent(c, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0, 5, 5, 1, false)));
    }

    /**
     * Depth-first pre-order search; a matching component is still searched for children, and p
     * only sees components of the type.
     */
    protected static <T extends Component> List<T> all(Container root, Class<T> type, Predicate<T> p) {
        List<T> found = new ArrayList<>();
        for (Component c : root.getComponents()) {
            if (type.isInstance(c) && p.test(type.cast(c))) {
                found.add(type.cast(c));
            }
            if (c instanceof Container) {
                found.addAll(all((Container) c, type, p));
            }
        }
        return found;
    }

    protected static <T extends Component> T find(Container root, Class<T> type, Predicate<T> p) {
        List<T> found = all(root, type, p);
        return found.isEmpty() ? null : found.get(0);
    }

    protected static AbstractButton button(Container root, String text) {
        // Only showing buttons match, so a button with the same text on a hidden card is skipped.
        return find(root, AbstractButton.class, b -> text.equals(b.getText()) && b.isShowing());
    }

    /**
     * Waits for a showing window that holds a component of the type, and returns that component.
     */
    protected static <T extends Component> T showing(Class<T> type) throws Exception {
        AtomicReference<T> found = new AtomicReference<>();
        waitUntil(() -> {
            for (Window w : Window.getWindows()) {
                // The first showing window in Window.getWindows order that holds such a component
                // wins.
                T c = w.isShowing() ? find(w, type, x -> true) : null;
                if (c != null) {
                    found.set(c);
                    return true;
                }
            }
            return false;
        });
        return found.get();
    }

    /**
     * Answers the showing option pane with value and returns its message.
     */
    protected static String answer(Object value) throws Exception {
        JOptionPane pane = showing(JOptionPane.class);
        return edt(() -> {
            // Setting the value closes the dialog that holds the pane, and the test thread then
            // gets the message text back.
            pane.setValue(value);
            return String.valueOf(pane.getMessage());
        });
    }

    protected static void choose(File file) throws Exception {
        JFileChooser chooser = showing(JFileChooser.class);
        edt(() -> {
            chooser.setSelectedFile(file);
            // Approving closes the chooser dialog as if the user had confirmed the file.
            chooser.approveSelection();
            return null;
        });
    }
}
