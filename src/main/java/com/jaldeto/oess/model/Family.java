/*
 * Holds eleven read-only text values describing one family member: four name parts, nationality
 * and religion numbers, birth place and date, relationship number, gender and a medical flag. All
 * are set once through the constructor and returned unchanged by getters. Numbers, dates and flags
 * stay as strings, so any parsing or lookup happens elsewhere.
 */
package com.jaldeto.oess.model;

public class Family {
    /**
     * The constructor takes the four name parts first, in the order they are declared here.
     */
    String personLocalName ;
    String personParentLocalName ;
    String personGrandLocalName ;
    String personFamilyLocalName ;
    String nationalityNo ;
    String religionNo ;
    String birthPlace ;
    String birthDate ;
    String relationshipNo ;
    String gender ;
    String medicalFlag ;

    /**
     * No value is checked or trimmed, and nulls are kept as given.
     */
    public Family(String personLocalName, String personParentLocalName, String personGrandLocalName, String personFamilyLocalName, String nationalityNo, String religionNo, String birthPlace, String birthDate, String relationshipNo, String gender, String medicalFlag) {
        this.personLocalName = personLocalName;
        this.personParentLocalName = personParentLocalName;
        this.personGrandLocalName = personGrandLocalName;
        this.personFamilyLocalName = personFamilyLocalName;
        this.nationalityNo = nationalityNo;
        this.religionNo = religionNo;
        this.birthPlace = birthPlace;
        this.birthDate = birthDate;
        this.relationshipNo = relationshipNo;
        this.gender = gender;
        this.medicalFlag = medicalFlag;
    }

    public String getPersonLocalName() {
        return personLocalName;
    }

    public String getPersonParentLocalName() {
        return personParentLocalName;
    }

    public String getPersonGrandLocalName() {
        return personGrandLocalName;
    }

    public String getPersonFamilyLocalName() {
        return personFamilyLocalName;
    }

    public String getNationalityNo() {
        return nationalityNo;
    }

    public String getReligionNo() {
        return religionNo;
    }

    public String getBirthPlace() {
        return birthPlace;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public String getRelationshipNo() {
        return relationshipNo;
    }

    public String getGender() {
        return gender;
    }

    public String getMedicalFlag() {
        return medicalFlag;
    }
}
