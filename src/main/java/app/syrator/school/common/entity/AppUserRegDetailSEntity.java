/*
 * Holds a registration-detail response in a smaller shape than AppUserRegDetailEntity: the same
 * outer msg, data and success fields, with a DataBean that keeps the plain place values but has no
 * "name" companions and no learningfieldname. Every value is a String stored and returned as
 * given, with no checks or conversions, and reads null until set.
 */
package app.syrator.school.common.entity;

/**
 * Shares no type with AppUserRegDetailEntity, so one cannot be assigned to the other; moving data
 * between them means copying field by field, and the fields this class lacks have nowhere to go.
 */
public class AppUserRegDetailSEntity {

    private DataBean data;
    private String msg;
    /**
     * A text flag, not a boolean; null means it was never set.
     */
    private String success;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Returns the stored nested object itself, so edits made through it change this response; it
     * is null until setData is called.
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
     * Declared static, so it can be created and filled without an outer instance and then attached
     * with setData.
     */
    public static class DataBean {

        private String abiturtype;
        private String birthday;
        private String birthmonth;
        private String birthyear;
        private String cityofdomiciliaryregister;
        private String cityofgraduatedschool;
        private String districtofdomiciliaryregister;
        private String districtofgraduatedschool;
        private String domiciliaryregisttype;
        private String graduatedschool;
        private String homeaddress;
        private String mobilenumber;
        private String name;
        private String nation;
        private String personidcode;
        private String policestation;
        private String politicalstatus;
        /**
         * This is the only province field here; the graduated school has a city and a district in
         * this class but no province.
         */
        private String provinceofdomiciliaryregister;
        private String residencetype;
        private String sex;

        /**
         * These four fields match the same names in the DataBean of AppUserRegDetailEntity and are
         * likewise plain text with no link between them.
         */
        private String graduationexaminerollmentcode;
        private String graduationexaminescore;
        private String graduationexaminecode;
        private String trainsection;

        /**
         * The month is text, so "07" is kept as "07" and is not turned into 7; nothing checks it
         * against birthyear or birthday.
         */
        public String getBirthmonth() {
            return birthmonth;
        }

        public void setBirthmonth(String birthmonth) {
            this.birthmonth = birthmonth;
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
            // Stored as given; no set of allowed values is enforced.
            this.sex = sex;
        }


        public String getBirthyear() {
            return birthyear;
        }

        public void setBirthyear(String birthyear) {
            this.birthyear = birthyear;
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

        /**
         * Holds only the plain value; unlike the other class there is no
         * provinceofdomiciliaryregistername to pair with it.
         */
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

        /**
         * The graduated-school location stops at city and district in this class, which has no
         * province getter or setter for it.
         */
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
         * Returned exactly as stored, leading zeros included.
         */
        public String getPersonidcode() {
            return personidcode;
        }

        public void setPersonidcode(String personidcode) {
            this.personidcode = personidcode;
        }

        /**
         * residencetype and domiciliaryregisttype are separate fields with no rule tying one to
         * the other.
         */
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

        public String getGraduationexaminerollmentcode() {
            return graduationexaminerollmentcode;
        }

        public void setGraduationexaminerollmentcode(String graduationexaminerollmentcode) {
            this.graduationexaminerollmentcode = graduationexaminerollmentcode;
        }

        /**
         * Text, so comparing scores needs parsing first; compared as strings, "95" orders after
         * "100".
         */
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

        public String getTrainsection() {
            return trainsection;
        }

        /**
         * Last setter; like the others it accepts null or empty text without complaint.
         */
        public void setTrainsection(String trainsection) {
            this.trainsection = trainsection;
        }
    }
}
