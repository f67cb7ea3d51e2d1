/*
 * Shows the single static SPanel in a window whose size, kept in static WIDTH and HEIGHT, SPanel
 * uses to center its origin. The constructor starts a thread, via the event queue, that checks
 * every 10 ms and repaints the panel about every 100 ms.
 */
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

public class Visual extends JFrame {

	static SPanel panel = new SPanel(); //Line visualizer draw class

	public static int WIDTH = 1024;
	public static int HEIGHT = 768;
	
	/**
	 * Changes the size for every reader of WIDTH and HEIGHT, not just this window.
	 */
	public void setResolution(int _width, int _height) {
		WIDTH = _width;
		HEIGHT = _height;
		this.setSize(WIDTH, HEIGHT);
		this.repaint();
	}

	public Visual() {
		panel.setLocation(0, 0);
		add(panel);
		setTitle("Visualizer");
		pack();
		setResizable(false);
		setDefaultCloseOperation(EXIT_ON_CLOSE);
		setSize(WIDTH, HEIGHT);
		setVisible(true);
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				new Thread(new Runnable() {
					public long update = System.currentTimeMillis();

					@Override
					public void run() {
						while (true) {
							if (System.currentTimeMillis() - update > 100) {
								panel.repaint();
								update = System.currentTimeMillis();
							}
							try {
								Thread.sleep(10);
							} catch (InterruptedException e) {
							}
						}
					}
				}).start();
			}
		});
	}

}
