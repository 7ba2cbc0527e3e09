/*
 * Builds the BaseArgs for three flows (registration, prescription and hospital) by filling
 * builders with static values from TestArgs. Each builder result is serialized to JSON with one
 * shared Gson instance and stored through setJsonArgs. Registration adds a one-entry medical
 * information list and logs its JSON. Prescription sets a smaller field set, and hospital sets the
 * smallest. Values taken from TestArgs methods such as comTime() are read again on every call, not
 * cached here.
 */
package com.belvalin.android.healthcity_wonders.entity;

import android.util.Log;

import com.norronix.deqingsdk.pub.BaseArgs;
import com.google.gson.Gson;
import com.belvalin.common.utils.LogUtil;

import java.util.ArrayList;

public class MakeArgsFactory {

    /**
     * One Gson instance is shared by all three static builders, and Gson instances are
     * thread-safe.
     */
    private static Gson gson = new Gson() ;

    /**
     * 挂号信息
     */
    public static BaseArgs getRegistrationArgs(){
        // This record holds the details of one appointment, such as the doctor, the date, the fee
        // and the self-pay split.
        RegistrationArgs.info medicalInformation = new RegistrationArgs.info();
        medicalInformation.setCftype(TestArgs.cftype);//参加方式
        medicalInformation.setCusName(TestArgs.cusName);//客户名称
        medicalInformation.setDate(TestArgs.date());//		号源日期
        medicalInformation.setDocCode(TestArgs.docCode);		//医生ID
        medicalInformation.setDocName(TestArgs.docName);		//医生姓名
        medicalInformation.setExtendedField(TestArgs.extendedField);	//	"存放用户的扩展信息"
        medicalInformation.setFee(TestArgs.fee);//		需支付的金额
        medicalInformation.setNum(TestArgs.num);
        medicalInformation.setPbCode(TestArgs.pbCode);//		号别ID
        medicalInformation.setPreid(TestArgs.preid());//		预约码
        medicalInformation.setSeqNum(TestArgs.seqNum);//		号源序号
        medicalInformation.setTimePart(TestArgs.timePart);//		挂号时段
        medicalInformation.setVisitTime(TestArgs.visitTime());//		就诊序号（排队号）
        medicalInformation.setYbLevel(TestArgs.ybLevel);//	医保报销类型
        medicalInformation.setZfbl(TestArgs.zfbl);//		自费比例
        medicalInformation.setZffee(TestArgs.zffee);//		自费金额

        // The list always holds exactly one entry, the record built above.
        ArrayList<RegistrationArgs.info> mList = new ArrayList<RegistrationArgs.info>();
        mList.add(medicalInformation);

        // extendedField is set both here and on the nested record, so it appears twice in the
        // JSON.
        RegistrationArgs registrationArgs = new RegistrationArgs.Builder()
                .setAccount(TestArgs.account)//个人账户
                .setCardNum(TestArgs.cardNum)//个人社会保障卡号
                .setCertNum(TestArgs.certNum)//个人身份证号码
                .setCbd(TestArgs.cbd)//参保地
                .setSource(TestArgs.source)//对接系统标识
                .setCbdName(TestArgs.cbdName)//参保地名称
                .setComTime(TestArgs.comTime())//支付时间
                .setDistrict(TestArgs.district)//支付发起行政区域代码
                .setExtendedField(TestArgs.extendedField)//	"存放用户的扩展信息"
                .setHospitalID(TestArgs.hospitalID)//支付发起医院
                .setHospitalName(TestArgs.hospitalName)//		"医院名称 "
                .setIdSettlement(TestArgs.idSettlement())//		订单号
                .setLyInfo(TestArgs.lyInfo)//		挂号
                .setMrn(TestArgs.mrn)
                .setName(TestArgs.name)//病人姓名
                .setNotify_url(TestArgs.notify_url)//支付成功后跳转的链接
                .setPhoneNum(TestArgs.phoneNum)//		个人电话号码
                .setTotal(TestArgs.total)//		"总金额"
                .setMedicalInformationList(mList).build();

        BaseArgs baseArgs = new BaseArgs();
        // Passing RegistrationArgs.class makes Gson serialize the object by that declared type.
        final String jsonArgs = gson.toJson(registrationArgs,RegistrationArgs.class);
        // The logged string is the same one stored on baseArgs.
        LogUtil.i("deqingEnPuPay==json",jsonArgs);
        baseArgs.setJsonArgs(jsonArgs);
        return baseArgs;
    }


    /**
     * 处方信息
     */
    public static BaseArgs getPresArgs(){
        // Unlike registration, this sets no medical information list, total or notify URL.
        PresArgs presArgs = new PresArgs.Builder()
                .setAccount(TestArgs.account) //个人账户
                .setCardNum(TestArgs.cardNum) //个人社会保障卡号
                .setCbd(TestArgs.cbd) //参保地
                .setCertNum(TestArgs.certNum) //	个人身份证号码
                .setComTime(TestArgs.comTime())//	支付时间
                .setDistrict(TestArgs.district)//		支付发起行政区域代码
                .setSource(TestArgs.source)//		对接系统标识
                .setExtendedField(TestArgs.extendedField) //	"存放用户的扩展信息"
                .setHospitalID(TestArgs.hospitalID) //	支付发起医院
                .setLyInfo(TestArgs.lyInfo)//	"来源信息：缴费、挂号、处方、住院 "
                .setCbdName(TestArgs.cbdName)//	参保地名称
                .setMrn(TestArgs.mrn)
                .setName(TestArgs.name)//		病人姓名
                .setPhoneNum(TestArgs.phoneNum).build();//	个人电话号码

        BaseArgs baseArgs = new BaseArgs();
        baseArgs.setJsonArgs(gson.toJson(presArgs,PresArgs.class));
        // The object is serialized a second time just for logging, so the log and the stored JSON
        // come from separate toJson calls.
        Log.i("chufang",gson.toJson(presArgs,PresArgs.class));
        return baseArgs;
    }

    public static BaseArgs getHospitalArgs(){
        // This is the smallest set: it has no district, source, hospital ID, source info or mrn.
        HospitalArgs hospitalArgs = new HospitalArgs.Builder()
                .setAccount(TestArgs.account) //个人账户
                .setCardNum(TestArgs.cardNum) //个人社会保障卡号
                .setCbd(TestArgs.cbd) //参保地
                .setCbdName(TestArgs.cbdName) //参保地名称
                .setCertNum(TestArgs.certNum) //	个人身份证号码
                .setComTime(TestArgs.comTime())//	支付时间
                .setExtendedField(TestArgs.extendedField) //	"存放用户的扩展信息"
                .setName(TestArgs.name)//		病人姓名
                .setPhoneNum(TestArgs.phoneNum).build();//	个人电话号码

        BaseArgs baseArgs = new BaseArgs();
        // Unlike the other two builders, this result is not logged.
        baseArgs.setJsonArgs(gson.toJson(hospitalArgs,HospitalArgs.class));
        return baseArgs;
    }
}
