/*
 * Reads a tab-separated text file in increments, appending a time and value row for each line
 * added since the last read. getSeries copies the rows through the filters in the order they were
 * added, parses each row into a date and number, and passes the result through any processors.
 */
package unnamed;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class FileDataSource implements ChartDataSource {

	private File file = null;

	/**
	 * lastLength is the byte length at the last read and serves as a cheap change check.
	 * lastCharIndex counts the decoded characters already parsed.
	 */
	private long lastLength = 0;
	private int lastCharIndex = 0;

	private String seriesName = null;
	private ArrayList rows = new ArrayList();
	private ArrayList filteredRows = new ArrayList();
	private TimeSeriesData series = new TimeSeriesData(null);
	private ArrayList filters = new ArrayList();
	private ArrayList processors = new ArrayList();

	public FileDataSource(File file, String seriesName) {
		this.file = file;
		this.seriesName = seriesName;
	}

	/** 将所有新增的内容, 设置进 rows */
	private boolean loadNewRows() {
		// Until some content has been consumed, every refresh starts the row list afresh.
		if (this.lastCharIndex <= 0) {
			rows.clear();

		}

		if (!this.file.exists())
			return false;

		long newLength = this.file.length();
		// An unchanged length skips reading and still reports success.
		if (newLength == this.lastLength) {
			return true;
		}
		this.lastLength = newLength;

		String content = FileUtils2.readText(this.file, "UTF-8");
		if ((content == null) || (content.equals(""))) {
			return false;
		}

		int charLength = content.length();
		// Content shorter than what was consumed is treated as a new file. For example, 500
		// consumed and 200 now present clears the rows and reparses all 200 characters.
		if (charLength < this.lastCharIndex) {
			rows.clear();
			this.lastCharIndex = charLength;
		} else {
			if (charLength == this.lastCharIndex) {
				return true;
			}
			content = content.substring(this.lastCharIndex).trim();
			this.lastCharIndex = charLength;
		}

		String[] lines = content.split("\n");

		for (int lineIdx = 0; lineIdx < lines.length; ++lineIdx) {
			String line = lines[lineIdx];

			String[] fields = line.split("\t");
			// A third field is ignored. Lines with any other field count are logged field by field
			// and dropped.
			if (fields.length == 2 || fields.length == 3) {
				String time = new String(fields[0]);
				String value = new String(fields[1]);

				String[] row = { time, value };
				this.rows.add(row);
			} else {
				for (int numIdx = 0; numIdx < fields.length; ++numIdx) {
					Logger.warn(this.file + "自" + this.lastCharIndex + "字节后第"
							+ lineIdx + "行出现错误数据：" + numIdx + "["
							+ fields[numIdx] + "]");
				}
			}
		}

		return true;
	}

	public void addFilter(DataFilter f) {
		this.filters.add(f);
	}

	public boolean refresh() {
		return loadNewRows();
	}

	public ArrayList getRows() {
		return this.rows;
	}

	public TimeSeriesData getSeries() {
		if ((rows == null) || (rows.size() == 0)) {
			return null;
		}

		// Filters work on this copy, so rows keeps every loaded line.
		this.filteredRows.clear();
		this.filteredRows.addAll(this.rows);

		for (int i = 0; i < this.filters.size(); ++i) {
			this.filteredRows = ((DataFilter) this.filters.get(i))
					.filter(this.filteredRows);
		}

		SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");

		// The same series object is cleared and refilled on each call unless a processor returns
		// another, so an earlier return value changes too.
		this.series.clear();
		this.series.setName(this.seriesName);

		for (int i = 0; i < this.filteredRows.size(); ++i) {
			String[] row = (String[]) this.filteredRows.get(i);

			try {
				Date date = timeFormat.parse(row[0]);

				// Percent signs are removed, so "12.5%" becomes 12.5. Rows whose time or value
				// fails to parse are logged and skipped.
				double value = Double.parseDouble(row[1].replace("%", ""));

				this.series.add(date, value);
			} catch (Exception ex) {
				Logger.info("解析原始数据时，遇到错误。 文件为：" + this.file + ", 筛选后的第["
						+ i + "]个数据。", ex);
			}

		}

		for (int i = 0; i < this.processors.size(); ++i) {
			this.series = ((SeriesProcessor) this.processors.get(i))
					.process(this.series);
		}

		return this.series;
	}
}
