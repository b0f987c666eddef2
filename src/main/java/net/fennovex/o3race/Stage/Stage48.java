package net.fennovex.o3race.Stage;

/**
 * Placeholder course: this stage's own data is not part of the sources. In Stage0's format, a
 * straight corridor 16 columns by 64 rows: a wall column (16), 14 columns of floor chips (1) and
 * a wall column.
 */
public class Stage48 {
	public static final byte[] d = {
	   64, 0, 16, 0,
	   16, 64, 1, 0, 1, 0, 1, 0, 1, -128, 16, 64,
	};
}
