/*
 * One mailbox row per contact in table mail_list, keyed by receiverId. It holds a snapshot of the
 * contact's profile plus the last letter's time, text, type and unread flag. It is built either
 * from a MessageIn, which copies the member's profile, or field by field; afterwards only the
 * unread flag can change, through setUnread.
 */
package com.app.model.db;

import com.app.model.MessageIn;
import com.app.util.db.annotation.Id;
import com.app.util.db.annotation.Table;

import java.io.Serializable;

/**
 * 信箱列表：每个联系人一行，保存最后一条信
 */
@Table(name = "mail_list")
public class DBMailListItem implements Serializable {

	/**
	 * A fixed serialVersionUID keeps serialized rows readable while the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	@Id(column = "receiverId")
	private String receiverId;// 联系人ID
	private String nickName;// 昵称
	private String image;// 头像
	private int age;// 年龄
	private int sex;// 性别
	private String height;// 身高
	private String weight;// 体重
	private String work;// 工作
	private String monologue;// 独白
	private String provinceId;// 省
	private String city;// 市
	private String time;// 最后一条信的时间
	private boolean isUnread;// 是否未读
	private String text;// 最后一条信的内容
	private String type;// TEXT/VOICE

	public DBMailListItem() {
		super();
	}

	/**
	 * Reads message.getMember() for each of the eleven profile values, so a MessageIn without a
	 * member throws NullPointerException. The unread flag comes from the argument, not from
	 * message.isUnread(), so the caller decides it.
	 */
	public DBMailListItem(MessageIn message, boolean isUnread) {
		this(message.getMember().getId(), message.getMember().getNickName(), message.getMember().getImage(),
				message.getMember().getAge(), message.getMember().getSex(), message.getMember().getHeight(),
				message.getMember().getWeight(), message.getMember().getWork(), message.getMember().getMonologue(),
				message.getMember().getProvinceId(), message.getMember().getCity(), message.getTime(), isUnread,
				message.getText(), message.getType());
	}

	/**
	 * Arguments follow the field order. time, text and type describe the last letter with this
	 * contact, and isUnread is stored as given.
	 */
	public DBMailListItem(String receiverId, String nickName, String image, int age, int sex,
			String height, String weight, String work, String monologue, String provinceId,
			String city, String time, boolean isUnread, String text, String type) {
		super();
		this.receiverId = receiverId;
		this.nickName = nickName;
		this.image = image;
		this.age = age;
		this.sex = sex;
		this.height = height;
		this.weight = weight;
		this.work = work;
		this.monologue = monologue;
		this.provinceId = provinceId;
		this.city = city;
		this.time = time;
		this.isUnread = isUnread;
		this.text = text;
		this.type = type;
	}

	public String getReceiverId() {
		return receiverId;
	}

	public String getNickName() {
		return nickName;
	}

	public String getImage() {
		return image;
	}

	public int getAge() {
		return age;
	}

	public int getSex() {
		return sex;
	}

	public String getHeight() {
		return height;
	}

	public String getWeight() {
		return weight;
	}

	public String getWork() {
		return work;
	}

	public String getMonologue() {
		return monologue;
	}

	public String getProvinceId() {
		return provinceId;
	}

	public String getCity() {
		return city;
	}

	public String getTime() {
		return time;
	}

	public boolean isUnread() {
		return isUnread;
	}

	/**
	 * The only mutator here; every other column stays as constructed.
	 */
	public void setUnread(boolean isUnread) {
		this.isUnread = isUnread;
	}

	public String getText() {
		return text;
	}

	public String getType() {
		return type;
	}

}
