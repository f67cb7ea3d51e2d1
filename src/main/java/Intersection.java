/*
 * Records where two lines, named by their ids, cross; equality compares both ids in stored order
 * and ignores the point.
 */
import java.awt.Point;

public class Intersection {
		int l1_id;
		int l2_id;
		Point point;
		
		public boolean hasId(int id) {
			return l1_id == id || l2_id==id;
		}
		
		public Intersection(int line1_id, int line2_id,Point p) {
			l1_id = line1_id;
			l2_id = line2_id;
			point = p;
		}
		
		@Override
		public boolean equals(Object o) {
			Intersection o2 = (Intersection) o;
			return l1_id == o2.l1_id && l2_id == o2.l2_id;
		}
	}
