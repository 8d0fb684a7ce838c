/*
 * Reads a metrics file holding good, malformed and extra-field lines through FileDataSource. It
 * then appends a line and checks that a second refresh adds the new point to the series.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FileDataSourceTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void keepsTwoAndThreeFieldLinesSkipsBadOnesAndReadsWhatIsAppended() throws Exception {
		File file = new File(folder.getRoot(), "cpu.txt");
		// The no-tab line and the four-field line are dropped. A % after the value and a third
		// field are accepted. The line with a date-less time gives a row but no point.
		FileUtils2.writeFile(file, "2024-05-01-10-00-00\t12.5%\t1\r\n"
				+ "2024-05-01-10-00-01\t13\r\n"
				+ "garbage\r\n"
				+ "2024-05-01-10-00-02\t1\t2\t3\r\n"
				+ "10:00:03\t14\r\n", false);
		FileDataSource source = new FileDataSource(file, "cpu");
		assertTrue(source.refresh());
		// The line with a bad time is a row, but no point.
		assertEquals(3, source.getRows().size());
		TimeSeriesData series = source.getSeries();
		assertEquals(2, series.getItemCount());
		assertEquals(12.5, series.getValue(0), 0);
		assertEquals(13, series.getValue(1), 0);
		// The first two time stamps are one second apart, so their point times differ by 1000
		// milliseconds.
		assertEquals(1000, series.getTime(1) - series.getTime(0));

		// The true flag appends, so the earlier lines stay and the refresh must notice the added
		// one.
		FileUtils2.writeFile(file, "2024-05-01-10-00-04\t15\r\n", true);
		assertTrue(source.refresh());
		series = source.getSeries();
		assertEquals(3, series.getItemCount());
		assertEquals(15, series.getValue(2), 0);
	}
}
