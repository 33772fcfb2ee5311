package com.telrinia.globaltools.mgp.commons;

/**
 * Represents a version number with major, minor and build components
 *
 */
public class VersionNumber implements Cloneable {

	private int major;

	private int minor;

	private int build;

	/**
	 * Creates an instance with initial values for every component.
	 */
	public VersionNumber() { 
		this(0, 0, 0);
	}

	/**
	 * Initialize components of a version number to the given values.
	 * @param major scalar
	 * @param minor scalar
	 * @param build scalar
	 */
	public VersionNumber(int major, int minor, int build) {
		// Zero is accepted here, so "positive" means non-negative. The setters skip this check and
		// can store negative values.
		if (major < 0 || minor < 0 || build < 0)
			throw new IllegalArgumentException("Values must be positive");

		this.major = major;
		this.minor = minor;
		this.build = build;
	}

	/**
	 * Returns the major component of the version number.
	 * @return the major component
	 */
	public int getMajor() {
		return major;
	}

	/**
	 * Set the major component.
	 * @param major the major component to set
	 */
	public void setMajor(int major) {
		this.major = major;
	}

	/**
	 * Returns the minor component of the version number.
	 * @return the minor component of the version number
	 */
	public int getMinor() {
		return minor;
	}

	/**
	 * Set the minor component.
	 * @param minor the minor component
	 */
	public void setMinor(int minor) {
		this.minor = minor;
	}

	/**
	 * Returns the build component of the version number.
	 * @return the build component of the version number
	 */
	public int getBuild() {
		return build;
	}

	/**
	 * Set the build component.
	 * @param build the build component
	 */
	public void setBuild(int build) {
		this.build = build;
	}

	@Override
	public String toString() {
		return Integer.toString(major) + "." + Integer.toString(minor)
				+ "." + Integer.toString(build);
	}

	@Override
	public boolean equals(Object obj) {
		if (!VersionNumber.class.isInstance(obj))
			return false;
		VersionNumber vn = (VersionNumber)obj;
		if ((vn.major == major) && (vn.minor == minor) && (vn.build == build))
			return true;
		else
			return false;
	}

	@Override
	public int hashCode() {
		// Consistent with equals, but different versions with the same sum collide, e.g. 1.2.0 and
		// 0.0.3.
		return major + minor + build; 
	}

	/**
	 * Parses the argument and initialize the component values of the new instance.
	 * @param version The version string in the "major.minor.build" format where all
	 * values are integers. 
	 * @return a new VersionNumber instance.
	 */
	public static VersionNumber parse(String version) {
		if ((version == null) || version.equals(""))
			throw new IllegalArgumentException("Version must not be null or empty");

		String[] s = version.split("\\.");
		int ma;
		int mi;
		int bu;
		try {
			ma = (s.length >= 1) ? Integer.parseInt(s[0]) : 0;
			mi = (s.length >= 2) ? Integer.parseInt(s[1]) : 0;
			bu = (s.length >= 3) ? Integer.parseInt(s[2]) : 0;
		} catch (NumberFormatException e) {
			// Negative components pass parsing but are rejected by the constructor, which also
			// throws IllegalArgumentException.
			throw new IllegalArgumentException(
					"Version must be in the format int.int.int", e
					);
		}
		return new VersionNumber(ma, mi, bu);
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
