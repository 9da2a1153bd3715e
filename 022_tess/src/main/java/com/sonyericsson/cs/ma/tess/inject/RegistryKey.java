package com.sonyericsson.cs.ma.tess.inject;

/**
 * The key to locate instances in the {@link Registry}. It is the type of the instance
 * and the name of the instance that is used to locate the actual instance.
 */
public class RegistryKey {

	/**
	 * The type of the instance to use as a lookup key.
	 */
	private final Class<?> type;

	/**
	 * The name of the instance to lookup.
	 */
	private final String name;

	/**
	 * @param type The type of the instance to register
	 * @param name The name to give the instance
	 */
	public RegistryKey(Class<?> type, String name) {
		this.type = type;
		this.name = name;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @return the type
	 */
	public Class<?> getType() {
		return type;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((type == null) ? 0 : type.hashCode());
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		RegistryKey other = (RegistryKey) obj;
		if (type == null) {
			if (other.type != null) {
				return false;
			}
		} else if (!type.equals(other.type)) {
			return false;
		}
		if (name == null) {
			if (other.name != null) {
				return false;
			}
		} else if (!name.equals(other.name)) {
			return false;
		}
		return true;
	}

}
