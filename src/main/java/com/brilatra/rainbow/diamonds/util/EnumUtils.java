/*
 * Looks up ItemType and ParticleType constants by name, ignoring case under the root locale so the
 * result doesn't vary with the device language. Each returns null when no constant matches, and a
 * null name throws NullPointerException.
 */
package com.brilatra.rainbow.diamonds.util;

import com.brilatra.rainbow.diamonds.enums.ItemType;
import com.brilatra.rainbow.diamonds.enums.ParticleType;

import java.util.Locale;

public class EnumUtils {

	public static ItemType getItemTypeByName(String name) {
		for (ItemType t : ItemType.values()) {
			if (t.name().toLowerCase(Locale.ROOT).equals(name.toLowerCase(Locale.ROOT)))
				return t;
		}
		return null;
	}

	public static ParticleType getParticleTypeByName(String name) {
		for (ParticleType p : ParticleType.values()) {
			if (p.name().toLowerCase(Locale.ROOT).equals(name.toLowerCase(Locale.ROOT)))
				return p;
		}
		return null;
	}

}
