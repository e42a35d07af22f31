/*
 * Holds permission node names as constants built from nested prefixes, so se.format.chat yields
 * "se.format.chat".
 */
package net.lanlefen.essential.mapping;

public final class Perms {
	
	private Perms() {}
	
	public static class se {
		
		private static final String PREFIX = "se.";
		
		private se() {}
		
		public static class nick {
			
			private static final String PREFIX = se.PREFIX + "nick.";
			
			private nick() {}
			
			public static final String others = PREFIX + "others";
			public static final String self = PREFIX + "self";
			
		}
		
		public static class format {
			
			private static final String PREFIX = se.PREFIX + "format.";
			
			private format() {}
			
			public static final String chat = PREFIX + "chat";
		}
		
		/**
		 * Sits directly under the "se." prefix, outside any nested group, giving "se.pluginCmd".
		 */
		public static final String pluginCmd = PREFIX + "pluginCmd";
		
	}
	
}
