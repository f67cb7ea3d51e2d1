import java.awt.Color;
import java.awt.Graphics;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import javax.swing.JPanel;

public class SPanel extends JPanel {

	static Line lines[] = new Line[1024];
	static Color colors[] = new Color[1024];

	static List<Intersection> intersections = new ArrayList<>();

	private static boolean paintOrigin = false;
	private static boolean paintIntersections = false;

	int mouseX;
	int mouseY;

	public static void addLine(double slope, double base) {
		// The lowest empty slot becomes the new line's id; with all 1024 slots taken, the line is
		// dropped without notice.
		for (int i = 0; i < lines.length; i++) {
			if (lines[i] == null) {
				Line line = new Line(i, slope, base);
				// This runs before the line is stored, so it is never paired with itself and each
				// pair is recorded once, new id first. Lines of equal slope have no single crossing
				// point and are not paired.
				for (int j = 0; j < lines.length; j++) {
					if (lines[j] != null && lines[j].m != slope) {
						intersections.add(new Intersection(i, j, line.getIntersection(lines[j])));
					}
				}
				lines[i] = line;
				break;
			}
		}
	}

	/**
	 * An id outside 0..1023 names no line and is ignored. Its intersections go before the slot is
	 * freed, so a later line reusing the id starts with none.
	 */
	public static void removeLine(int id) {
		if (id < 0 || id >= lines.length)
			return;
		List<Intersection> removeList = new ArrayList<>();
		for (Intersection i : intersections) {
			if (i.hasId(id))
				removeList.add(i);
		}
		intersections.removeAll(removeList);

		lines[id] = null;
	}

	public static void setPaintOrigin(boolean value) {
		paintOrigin = value;
	}

	public static void setPaintIntersections(boolean value) {
		paintIntersections = value;
	}

	/**
	 * Colors are kept, so a reused id gets the same color as before.
	 */
	public static void clearAll() {
		lines = new Line[1024];
		intersections = new ArrayList<Intersection>();

	}

	public SPanel() {
		MouseMoveAdapter adapter = new MouseMoveAdapter();
		this.addMouseListener(adapter);
		this.addMouseMotionListener(adapter);
		Random r = new Random();
		for (int i = 0; i < colors.length; i++)
			colors[i] = new Color(r.nextInt(255), r.nextInt(255), r.nextInt(255));
		this.setFocusable(true);
		this.setBackground(Color.BLACK);
		this.setDoubleBuffered(true);
	}

	@Override
	public void paint(Graphics g) {
		super.paint(g);
		g.setColor(Color.WHITE);
		g.drawString(this.mouseX + ", " + this.mouseY, 0, 10);
		for (int i = 0; i < lines.length; i++) {
			if (lines[i] != null) {
				g.setColor(colors[i]);
				g.drawString("Line: " + i, 0, 30 + i * 20);
				// Negates y and shifts it by half the height; at 1024x768, y=x starts at screen
				// (0, 896).
				g.drawLine(0, (int) (lines[i].getY(-Visual.WIDTH / 2) * -1) + Visual.HEIGHT / 2, Visual.WIDTH,
						(int) (lines[i].getY(Visual.WIDTH / 2) * -1) + Visual.HEIGHT / 2);
			}
		}
		if (paintIntersections) {
			for (Intersection i : intersections) {
				g.setColor(Color.RED);
				g.drawRect((i.point.x - 1) + Visual.WIDTH / 2,
						((i.point.y - 1) * -1 + Visual.HEIGHT / 2) - 3, 3, 3);
			}
		}
		if (paintOrigin) {
			g.setColor(Color.GRAY);
			g.drawLine(Visual.WIDTH / 2, 0, Visual.WIDTH / 2, Visual.HEIGHT);
			g.drawLine(0, Visual.HEIGHT / 2, Visual.WIDTH, Visual.HEIGHT / 2);
		}
		Toolkit.getDefaultToolkit().sync();
		g.dispose();
	}

	private class MouseMoveAdapter extends MouseAdapter {

		@Override
		public void mouseMoved(MouseEvent e) {
			// Mouse position relative to the drawn origin, y pointing up
			mouseX = (e.getX() - Visual.WIDTH / 2);
			mouseY = ((e.getY() - Visual.HEIGHT / 2) * -1);
			repaint();
		}
	}

}
