/*
 * Bean that pairs a name with a list of NamedListRow rows, exposed through plain getters and
 * setters.
 */
package BelvoVik;

import java.util.List;

class NamedList {
	private String name;
	private List<NamedListRow> rows;

	public List<NamedListRow> getRows() {
		return rows;
	}

	public void setRows(List<NamedListRow> rows) {
		this.rows = rows;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
