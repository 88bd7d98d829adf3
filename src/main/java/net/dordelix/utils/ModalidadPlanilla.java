package net.dordelix.utils;

public enum ModalidadPlanilla {
	ELECTRONICA(1),
	ASISTIDA(2);
	
	private Integer value;
	
	/**
	 * The number is the code stored for each modality: 1 electronic, 2 assisted.
	 */
	ModalidadPlanilla(Integer value) {
		this.value = value;
	}

	/**
	 * @return the value
	 */
	public Integer getValue() {
		return value;
	}

}
