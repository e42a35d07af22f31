/*
 * Holds language-file keys as string constants. Nested classes build dotted paths from their
 * parent's prefix, so success.nickNameChange.self yields "success.nickNameChange.self".
 */
package net.lanlefen.essential.mapping;

public final class LangKey {
	
	/**
	 * Private constructors here and in the nested classes keep these types as constant holders
	 * only.
	 */
	private LangKey() {}
	
	public static final String firstJoinMessages = "firstJoinMessages";
	public static final String joinMessages = "joinMessages";
	public static final String quitMessages = "quitMessages";
	
	public static class permission {
		
		private static final String PREFIX = "permission.";
		
		private permission() {}
		
		public static class nickNameChange {
			
			/**
			 * The parent PREFIX is a compile-time constant, so this concatenation is fixed at
			 * compile time.
			 */
			private static final String PREFIX = permission.PREFIX + "nickNameChange.";
			
			private nickNameChange() {}
			
			public static final String noNick = PREFIX + "noNick";
			public static final String self = PREFIX + "self";
			public static final String others = PREFIX + "others";
			
		}
		
	}
	
	public static class success {
		
		private static final String PREFIX = "success.";
		
		private success() {}
		
		public static class nickNameChange {
			
			private static final String PREFIX = success.PREFIX + "nickNameChange.";
			
			private nickNameChange() {}
			
			public static final String self = PREFIX + "self";
			public static final String others = PREFIX + "others";
			
		}
	}
	
}
