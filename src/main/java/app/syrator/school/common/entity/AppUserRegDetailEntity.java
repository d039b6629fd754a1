/*
 * Holds one registration-detail response as plain text values: an outer object with a message, a
 * success flag and a nested DataBean record, each reached only through getters and setters. No
 * method validates, converts or derives anything, so every value read back is exactly what was
 * last set, and every field reads null until it is set.
 */
package app.syrator.school.common.entity;

/**
 * Has only the implicit no-argument constructor, so an instance starts with msg, data and success
 * all null and is filled in afterwards through the setters.
 */
public class AppUserRegDetailEntity  {

    /**
     * Free text with no format enforced; it may be null or empty.
     */
    private String msg;
    private DataBean data;
    /**
     * Kept as a String rather than a boolean, so callers must compare its text themselves; a null
     * here means the flag was never set, not that it is false.
     */
    private String success;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Returns the same nested object that was stored, not a copy, so changes made through it are
     * seen by every later caller of this getter; it is null until setData is called.
     */
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    /**
     * Declared static, so a DataBean can be created and filled on its own without an outer
     * AppUserRegDetailEntity, then attached with setData.
     */
    public static class DataBean {

        /**
         * Every field is a String, including dates, codes and the score, so no parsing happens
         * here and a malformed value is stored without error.
         */
        private String name;
        private String sex;
        private String nation;
        /**
         * The birth date is kept in three separate text parts with no check that they form a real
         * date; for example "2005", "02" and "30" are all accepted, and "02" keeps its leading
         * zero instead of becoming 2.
         */
        private String birthyear;
        private String birthmonth;
        private String birthday;
        private String politicalstatus;
        private String abiturtype;
        /**
         * Several places come as a pair of fields, one plain and one ending in "name"; the two are
         * independent, so setting provinceofgraduatedschool leaves provinceofgraduatedschoolname
         * unchanged and the caller must keep both consistent.
         */
        private String provinceofgraduatedschool;
        private String provinceofgraduatedschoolname;
        private String cityofgraduatedschool;
        private String cityofgraduatedschoolname;
        private String districtofgraduatedschool;
        private String districtofgraduatedschoolname;
        private String graduatedschool;
        /**
         * The domicile fields follow the same plain and "name" pairing as the graduated-school
         * fields above, with the same lack of any link between each pair.
         */
        private String provinceofdomiciliaryregister;
        private String provinceofdomiciliaryregistername;
        private String cityofdomiciliaryregister;
        private String cityofdomiciliaryregistername;
        private String districtofdomiciliaryregister;
        private String districtofdomiciliaryregistername;
        private String domiciliaryregisttype;
        private String policestation;
        private String residencetype;
        private String learningfieldname;
        private String homeaddress;
        private String graduationexaminerollmentcode;
        private String trainsection;
        /**
         * Kept as text, so leading zeros and any letters survive unchanged.
         */
        private String personidcode;
        private String mobilenumber;

        /**
         * Stored as text, so ordering scores needs parsing by the caller; compared as strings,
         * "95" sorts after "100" because '9' comes after '1'.
         */
        private String graduationexaminescore;
        private String graduationexaminecode;

        /**
         * learningfieldname appears only in this class's DataBean, not in the DataBean of
         * AppUserRegDetailSEntity.
         */
        public String getLearningfieldname() {
            return learningfieldname;
        }

        public void setLearningfieldname(String learningfieldname) {
            this.learningfieldname = learningfieldname;
        }

        public String getProvinceofgraduatedschoolname() {
            return provinceofgraduatedschoolname;
        }

        public void setProvinceofgraduatedschoolname(String provinceofgraduatedschoolname) {
            this.provinceofgraduatedschoolname = provinceofgraduatedschoolname;
        }

        public String getProvinceofgraduatedschool() {
            return provinceofgraduatedschool;
        }

        public void setProvinceofgraduatedschool(String provinceofgraduatedschool) {
            this.provinceofgraduatedschool = provinceofgraduatedschool;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }


        public String getBirthyear() {
            return birthyear;
        }

        public void setBirthyear(String birthyear) {
            this.birthyear = birthyear;
        }

        public String getBirthmonth() {
            return birthmonth;
        }

        public void setBirthmonth(String birthmonth) {
            this.birthmonth = birthmonth;
        }

        public String getBirthday() {
            return birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public String getNation() {
            return nation;
        }

        public void setNation(String nation) {
            this.nation = nation;
        }

        public String getProvinceofdomiciliaryregister() {
            return provinceofdomiciliaryregister;
        }

        public void setProvinceofdomiciliaryregister(String provinceofdomiciliaryregister) {
            this.provinceofdomiciliaryregister = provinceofdomiciliaryregister;
        }

        public String getCityofdomiciliaryregister() {
            return cityofdomiciliaryregister;
        }

        public void setCityofdomiciliaryregister(String cityofdomiciliaryregister) {
            this.cityofdomiciliaryregister = cityofdomiciliaryregister;
        }

        public String getDistrictofdomiciliaryregister() {
            return districtofdomiciliaryregister;
        }

        public void setDistrictofdomiciliaryregister(String districtofdomiciliaryregister) {
            this.districtofdomiciliaryregister = districtofdomiciliaryregister;
        }

        public String getCityofgraduatedschool() {
            return cityofgraduatedschool;
        }

        public void setCityofgraduatedschool(String cityofgraduatedschool) {
            this.cityofgraduatedschool = cityofgraduatedschool;
        }

        public String getDistrictofgraduatedschool() {
            return districtofgraduatedschool;
        }

        public void setDistrictofgraduatedschool(String districtofgraduatedschool) {
            this.districtofgraduatedschool = districtofgraduatedschool;
        }

        /**
         * Like the other "name" getters, this returns only what its own setter stored; it is never
         * filled in from the matching provinceofdomiciliaryregister value.
         */
        public String getProvinceofdomiciliaryregistername() {
            return provinceofdomiciliaryregistername;
        }

        public void setProvinceofdomiciliaryregistername(String provinceofdomiciliaryregistername) {
            this.provinceofdomiciliaryregistername = provinceofdomiciliaryregistername;
        }

        public String getCityofdomiciliaryregistername() {
            return cityofdomiciliaryregistername;
        }

        public void setCityofdomiciliaryregistername(String cityofdomiciliaryregistername) {
            this.cityofdomiciliaryregistername = cityofdomiciliaryregistername;
        }

        public String getDistrictofdomiciliaryregistername() {
            return districtofdomiciliaryregistername;
        }

        public void setDistrictofdomiciliaryregistername(String districtofdomiciliaryregistername) {
            this.districtofdomiciliaryregistername = districtofdomiciliaryregistername;
        }

        public String getCityofgraduatedschoolname() {
            return cityofgraduatedschoolname;
        }

        public void setCityofgraduatedschoolname(String cityofgraduatedschoolname) {
            this.cityofgraduatedschoolname = cityofgraduatedschoolname;
        }

        public String getDistrictofgraduatedschoolname() {
            return districtofgraduatedschoolname;
        }

        public void setDistrictofgraduatedschoolname(String districtofgraduatedschoolname) {
            this.districtofgraduatedschoolname = districtofgraduatedschoolname;
        }

        public String getGraduatedschool() {
            return graduatedschool;
        }

        public void setGraduatedschool(String graduatedschool) {
            this.graduatedschool = graduatedschool;
        }

        public String getAbiturtype() {
            return abiturtype;
        }

        public void setAbiturtype(String abiturtype) {
            this.abiturtype = abiturtype;
        }

        public String getPoliticalstatus() {
            return politicalstatus;
        }

        public void setPoliticalstatus(String politicalstatus) {
            this.politicalstatus = politicalstatus;
        }

        public String getPolicestation() {
            return policestation;
        }

        public void setPolicestation(String policestation) {
            this.policestation = policestation;
        }

        public String getMobilenumber() {
            return mobilenumber;
        }

        public void setMobilenumber(String mobilenumber) {
            this.mobilenumber = mobilenumber;
        }

        /**
         * Returned exactly as stored, with no masking or formatting applied.
         */
        public String getPersonidcode() {
            return personidcode;
        }

        public void setPersonidcode(String personidcode) {
            this.personidcode = personidcode;
        }

        public String getResidencetype() {
            return residencetype;
        }

        public void setResidencetype(String residencetype) {
            this.residencetype = residencetype;
        }

        public String getDomiciliaryregisttype() {
            return domiciliaryregisttype;
        }

        public void setDomiciliaryregisttype(String domiciliaryregisttype) {
            this.domiciliaryregisttype = domiciliaryregisttype;
        }

        public String getHomeaddress() {
            return homeaddress;
        }

        public void setHomeaddress(String homeaddress) {
            this.homeaddress = homeaddress;
        }

        /**
         * The three graduation exam fields are set and read independently; nothing ties the
         * enrollment code, the exam code and the score together.
         */
        public String getGraduationexaminerollmentcode() {
            return graduationexaminerollmentcode;
        }

        public void setGraduationexaminerollmentcode(String graduationexaminerollmentcode) {
            this.graduationexaminerollmentcode = graduationexaminerollmentcode;
        }

        public String getGraduationexaminescore() {
            return graduationexaminescore;
        }

        public void setGraduationexaminescore(String graduationexaminescore) {
            this.graduationexaminescore = graduationexaminescore;
        }

        public String getGraduationexaminecode() {
            return graduationexaminecode;
        }

        public void setGraduationexaminecode(String graduationexaminecode) {
            this.graduationexaminecode = graduationexaminecode;
        }

        /**
         * Last field of the record; like the rest it stays null when never set.
         */
        public String getTrainsection() {
            return trainsection;
        }

        public void setTrainsection(String trainsection) {
            this.trainsection = trainsection;
        }
    }
}
