package iflytek.testTech.androidpropertytool;
