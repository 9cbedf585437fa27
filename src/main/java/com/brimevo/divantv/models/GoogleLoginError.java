/*
 * Models an error reply as nested objects: errors holds an Error, whose fields part holds a
 * PasswordField with a password string, plus a separate string read from key 3010. All parts stay
 * null when they are absent.
 */
package com.brimevo.divantv.models;

import com.google.gson.annotations.SerializedName;

public class GoogleLoginError implements GoogleLoginBase {



    public void setErrors(Error errors) {
        this.errors = errors;
    }

    public Error getErrors() {
        return errors;
    }

    private Error errors;

    public static class Error{

        public void setFields(PasswordField fields) {
            this.fields = fields;
        }

        public void setThreeTen(String threeTen) {
            this.threeTen = threeTen;
        }

        public PasswordField getFields() {
            return fields;
        }

        public String getThreeTen() {
            return threeTen;
        }

        private PasswordField fields;

        /**
         * Gson maps the JSON key "3010" onto this field, because a Java identifier cannot begin
         * with a digit.
         */
        @SerializedName("3010")
        private String threeTen;
    }
    public static class PasswordField{
        public void setPassword(String password) {
            this.password = password;
        }

        public String getPassword() {
            return password;
        }

        private String password;
    }
}
