package com.quanotix.entity;

import java.util.List;

/**
 * 账户基本信息及各项可选值
 */
public class AccountInforamtion {
	private String realName;
	private String sex;
	private int age;
	private String idNo;
	private List<NameId> educationsList;
	private int higtestEdu;
	private List<NameId> provinceList;
	private int registedPlacePro;
	private List<City> cityList;
	private int registedPlaceCity;
	private List<NameId> maritalsList;
	private int maritalStatus;
	private List<NameId> carList;
	private int carStatus;
	private List<NameId> housesList;
	private int housrseStatus;
	private String cellPhone1;
	private String email;
	private boolean addBaseInfo;

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public String getIdNo() {
		return idNo;
	}

	public void setIdNo(String idNo) {
		this.idNo = idNo;
	}

	public List<NameId> getEducationsList() {
		return educationsList;
	}

	public void setEducationsList(List<NameId> educationsList) {
		this.educationsList = educationsList;
	}

	public int getHigtestEdu() {
		return higtestEdu;
	}

	public void setHigtestEdu(int higtestEdu) {
		this.higtestEdu = higtestEdu;
	}

	public List<NameId> getProvinceList() {
		return provinceList;
	}

	public void setProvinceList(List<NameId> provinceList) {
		this.provinceList = provinceList;
	}

	public int getRegistedPlacePro() {
		return registedPlacePro;
	}

	public void setRegistedPlacePro(int registedPlacePro) {
		this.registedPlacePro = registedPlacePro;
	}

	public List<City> getCityList() {
		return cityList;
	}

	public void setCityList(List<City> cityList) {
		this.cityList = cityList;
	}

	public int getRegistedPlaceCity() {
		return registedPlaceCity;
	}

	public void setRegistedPlaceCity(int registedPlaceCity) {
		this.registedPlaceCity = registedPlaceCity;
	}

	public List<NameId> getMaritalsList() {
		return maritalsList;
	}

	public void setMaritalsList(List<NameId> maritalsList) {
		this.maritalsList = maritalsList;
	}

	public int getMaritalStatus() {
		return maritalStatus;
	}

	public void setMaritalStatus(int maritalStatus) {
		this.maritalStatus = maritalStatus;
	}

	public List<NameId> getCarList() {
		return carList;
	}

	public void setCarList(List<NameId> carList) {
		this.carList = carList;
	}

	public int getCarStatus() {
		return carStatus;
	}

	public void setCarStatus(int carStatus) {
		this.carStatus = carStatus;
	}

	public List<NameId> getHousesList() {
		return housesList;
	}

	public void setHousesList(List<NameId> housesList) {
		this.housesList = housesList;
	}

	public int getHousrseStatus() {
		return housrseStatus;
	}

	public void setHousrseStatus(int housrseStatus) {
		this.housrseStatus = housrseStatus;
	}

	public String getCellPhone1() {
		return cellPhone1;
	}

	public void setCellPhone1(String cellPhone1) {
		this.cellPhone1 = cellPhone1;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public boolean isAddBaseInfo() {
		return addBaseInfo;
	}

	public void setAddBaseInfo(boolean addBaseInfo) {
		this.addBaseInfo = addBaseInfo;
	}
}
