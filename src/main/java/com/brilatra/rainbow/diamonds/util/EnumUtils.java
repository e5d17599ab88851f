package com.brilatra.rainbow.diamonds.util;

import com.brilatra.rainbow.diamonds.enums.ItemType;
import com.brilatra.rainbow.diamonds.enums.ParticleType;

public class EnumUtils {

	public static ItemType getItemTypeByName(String name) {
		for (ItemType t : ItemType.values()) {
			if (t.name().toLowerCase().equals(name.toLowerCase()))
				return t;
		}
		return null;
	}

	public static ParticleType getParticleTypeByName(String name) {
		for (ParticleType p : ParticleType.values()) {
			if (p.name().toLowerCase().equals(name.toLowerCase()))
				return p;
		}
		return null;
	}

}
