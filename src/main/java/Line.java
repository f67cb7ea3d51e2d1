/*
 * A line y = m*x + b tagged with an id; equality compares ids only.
 */
import java.awt.Point;

public class Line {
		int id = 0;
		double m = 0;
		double b = 0;
		
		public Line(double m, double b) {
			this.id = -1;
			this.m = m;
			this.b = b;
		}

		public Line(int id, double m, double b) {
			this.id = id;
			this.m = m;
			this.b = b;
		}

		double getY(int x) {
			return m * x + b;
		}
		Point getIntersection(Line line) {
			// Solves for the crossing x and truncates it before computing y: y = x and y = -x + 3
			// give 1.5, so (1, 1).
			int x = (int) ((line.b - b) / (m - line.m));
			int y = (int) (m * x + b);
			return new Point(x, y);
		}

		@Override
		public boolean equals(Object o) {
			return id == ((Line) o).id;
		}
	}
