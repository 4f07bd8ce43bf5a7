package com.obvivex.pub.utils;

import com.obvivex.pub.framework.exception.ApplicationException;
import com.obvivex.pub.framework.exception.ExceptionFactory;
import com.obvivex.pub.framework.exception.GenericException;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
 * 邮件发送器
 *
 */
public class MailUtils {
	/**
	 * These fields are shared by all callers. They are written only by setPropertiesAttri and
	 * smtp, which run under the class lock.
	 */
	private static String senderAddress;// 发送者的地址
	private static String content;// 内容
	private static String smtpHost;// smtp服务器
	private static String user;// smtp服务器的认证用户的登录名
	private static String password;// smtp服务器的认证用户的密码
	private static String subject;// 邮件的主题
	private static String receiverAddress;// 接收者的地址
	private static String attachments;// 附件
	private static String copyTo; // 抄送人地址
	private static boolean needAuth;// 是否需要身份验证
	private static String protocol; // 邮件发送协议 默认smtp
	
	/**
	 * All members are static, so the class is not instantiated.
	 */
	private MailUtils() {
	}

	/**
	 * 
	 * @param prop 
	 * @throws GenericException
	 */
	private static void setPropertiesAttri(Properties prop)
			throws GenericException {
		try {
			// With a null argument, mail.properties is read from the classpath root on every call.
			// A passed Properties is used as it is, and the file is not read.
			if (prop == null) {
				// 如果没有指定配置文件,则使用默认配置
				try {
					// 读取属性文件mail.properties
					prop = new Properties();
					// The stream is closed by try-with-resources even when load fails.
					try (InputStream in = MailUtils.class.getClassLoader().getResourceAsStream("mail.properties")) {
						prop.load(in);
					}
				} catch (Exception e) {
					e.printStackTrace();
					throw e;
				}
			}
			smtpHost = StringUtils.trim(prop.getProperty("smtphost"));// smtp服务器
			user = StringUtils.trim(prop.getProperty("user"));// smtp服务器的认证用户的登录名
			password = StringUtils.trim(prop.getProperty("password"));// 认证用户的密码
			senderAddress = StringUtils.trim(prop.getProperty("sender"));// 发送者的地址
			subject = StringUtils.trim(prop.getProperty("subject"));// 邮件的主题
			receiverAddress = StringUtils.trim(prop.getProperty("receiver"));// 接收者的地址
			copyTo = StringUtils.trim(prop.getProperty("copyto"));// 抄送
			attachments = StringUtils.trim(prop.getProperty("attachments"));// 附件
			// Only "true", in any case, turns authentication on. A missing key gives false.
			needAuth = Boolean.valueOf(prop.getProperty("needauth"));// 是否需要身份验证
			content = StringUtils.trim(prop.getProperty("content"));// 内容
			// "smtp" applies only when the key is absent. A present but blank value is kept.
			protocol = StringUtils.trim(prop.getProperty("protocol", "smtp")); // 邮件发送协议 默认smtp
		} catch (Exception e) {
			e.printStackTrace();
			throw ExceptionFactory.parse(e);
		}
	}

	/**
	 * @param addressSet
	 * @return
	 * @throws AddressException
	 */
	private static InternetAddress[] parse(String addressSet)
			throws AddressException {
		List<InternetAddress> list = new ArrayList<InternetAddress>();
		StringTokenizer tokens = new StringTokenizer(addressSet, ",");
		while (tokens.hasMoreTokens()) {
			list.add(new InternetAddress(tokens.nextToken().trim()));
		}
		InternetAddress[] addressArray = new InternetAddress[list.size()];
		list.toArray(addressArray);
		return addressArray;
	}

	/**
	 * 
	 * @param prop
	 *            属性文件不为空即使用指定属性文件配置;否则使用默认文件
	 * @param subj
	 *            主题
	 * @param sender
	 *            发送人地址
	 * @param receiver
	 *            接收人地址
	 * @param cc
	 *            抄送人地址
	 * @param con
	 *            内容
	 * @param attachFile
	 *            附件
	 * @throws GenericException
	 */
	// 同一时间只发送一封邮件：属性保存在静态变量中
	private static synchronized void smtp(Properties prop, String subj, String sender,
			String receiver, String cc, String con, String attachFile)
			throws GenericException {
		// Runs under the class lock because all message state lives in static fields. Two
		// concurrent sends would otherwise mix each other's recipients, content and attachments.
		try {
			// Configuration is reloaded on every call, so every static field is reset before the
			// per-call overrides below. An override from one send never carries into the next.
			setPropertiesAttri(prop);// 设置属性文件
			// The host comes only from configuration; no send argument can supply it. Without it
			// the send fails before a session is built.
			if (smtpHost == null)
				throw new MessagingException("smtpHost not found");
			// A null argument keeps the configured value. An empty string replaces it and is then
			// treated as unset by the checks below, so passing "" as receiver drops the configured
			// receiver.
			if (receiver != null)
				receiverAddress = receiver;
			if (cc != null)
				copyTo = cc;
			if (attachFile != null)
				attachments = attachFile;
			if (subj != null)
				subject = subj;
			if (sender != null)
				senderAddress = sender;
			if (con != null)
				content = con;
			Properties properties = new Properties();// 下面配置session
			properties.put("mail.smtp.host", smtpHost);
			properties.put("mail.smtp.auth", String.valueOf(needAuth));
			properties.put("mail.transport.protocol", protocol);

			// Session.getInstance builds a new session on each call, so this call's host, auth
			// flag and protocol take effect.
			Session session = null;// 创建一个session(会话),如果需要作身份验证，new一个验证后的session
			if (needAuth) {
				session = Session.getInstance(properties,
						new Authenticator() {
							// Reads the static user and password when the session asks for
							// credentials. The class lock is held through Transport.send, so these
							// are still the values loaded for this call.
							public PasswordAuthentication getPasswordAuthentication() {
								return new PasswordAuthentication(user,
										password);
							}
						});
			} else {
				session = Session.getInstance(properties, null);
			}
			// 创建一条消息
			MimeMessage mimeMsg = new MimeMessage(session);
			// 设置发送地址
			if (senderAddress != null && !senderAddress.equals(""))
				mimeMsg.setFrom(new InternetAddress(senderAddress));
			// 设置收件人地址
			if (receiverAddress != null && !receiverAddress.equals(""))
				mimeMsg.setRecipients(Message.RecipientType.TO, parse(receiverAddress));
			// 设置抄送人地址
			if (copyTo != null && !copyTo.equals(""))
				mimeMsg.setRecipients(Message.RecipientType.CC, parse(copyTo));
			// Both recipient lists are checked only after they are set. With neither TO nor CC the
			// send is refused before Transport.send is reached.
			if ((receiverAddress == null || receiverAddress.equals(""))
					&& (copyTo == null || copyTo.equals("")))
				throw new ApplicationException("收件人和抄送人不能同时为空!");
			// 设置邮件的主题
			if (subject != null && !subject.equals(""))
				mimeMsg.setSubject(subject, StringUtils.UTF_8);
			else
				mimeMsg.setSubject("系统邮件！", StringUtils.UTF_8);
			// 创建多重消息体
			MimeBodyPart part = new MimeBodyPart();
			// 设置内容
			part.setContent(content == null ? "" : content, "text/html;charset=" + StringUtils.UTF_8);
			Multipart multipart = new MimeMultipart();
			// 将消息内容体加入多重消息体
			multipart.addBodyPart(part);
			// 以多重结构加入邮件
			mimeMsg.setContent(multipart);
			// 邮件发送时间
			mimeMsg.setSentDate(new Date());
			// Attachments are appended to the multipart that is already the message content. The
			// HTML body stays the first part.
			if (attachments != null && !attachments.equals("")) {
				// 添加附件
				String[] attachFiles = StringUtils.split(attachments);
				if (attachFiles != null && attachFiles.length > 0) {
					for (int j = 0; j < attachFiles.length; j++) {
						MimeBodyPart mbp = new MimeBodyPart();
						FileDataSource fds = new FileDataSource(attachFiles[j]);
						mbp.setDataHandler(new DataHandler(fds));
						// Uses the last path element of the file as the attachment name, not the
						// full path.
						mbp.setFileName(fds.getName());
						multipart.addBodyPart(mbp);
					}
				}
			}
			// 发送邮件
			Transport.send(mimeMsg);
		} catch (Exception e) {
			e.printStackTrace();
			throw ExceptionFactory.parse(e);
		}
	}

	/**
	 * 默认方式发送邮件
	 * 
	 * @throws GenericException
	 */
	private static void smtp() throws GenericException {
		// Every argument is null, so the whole message comes from mail.properties.
		smtp(null, null, null, null, null, null, null);
	}

	/**
	 * 根据属性文件发送邮件
	 * 
	 * @param prop
	 *            属性文件
	 * @throws GenericException
	 */
	private static void smtp(Properties prop) throws GenericException {
		smtp(prop, null, null, null, null, null, null);
	}

	/**
	 * 指定邮件内容
	 * 
	 * @param content
	 * @throws GenericException
	 */
	private static void smtp(String content) throws GenericException {
		// A single String here is content, not a receiver. Keep the argument order when adding
		// overloads, since several share String-only signatures.
		smtp(null, null, null, null, null, content, null);
	}

	/**
	 * 指定属性文件和邮件内容
	 * 
	 * @param prop
	 * @param content
	 * @throws GenericException
	 */
	private static void smtp(Properties prop, String content)
			throws GenericException {
		smtp(prop, null, null, null, null, content, null);
	}

	/**
	 * 指定接收人和邮件内容
	 * 
	 * @param receiver
	 * @param content
	 * @throws GenericException
	 */
	private static void smtp(String receiver, String content)
			throws GenericException {
		// Positional mapping: receiver goes to the fourth slot and content to the sixth. The
		// subject and sender still come from configuration.
		smtp(null, null, null, receiver, null, content, null);
	}

	/**
	 * 指定主题、接收人和邮件内容
	 * 
	 * @param subj
	 *            邮件主题
	 * @param receiver
	 *            接收人
	 * @param content
	 *            邮件内容
	 * @throws GenericException
	 */
	private static void smtp(String subj, String receiver, String content)
			throws GenericException {
		smtp(null, subj, null, receiver, null, content, null);
	}

	/**
	 * 指定主题、接收人、抄送人和邮件内容
	 * 
	 * @param subj
	 * @param receiver
	 * @param cc
	 * @param content
	 * @throws GenericException
	 */
	private static void smtp(String subj, String receiver, String cc,
			String content) throws GenericException {
		smtp(null, subj, null, receiver, cc, content, null);
	}

	/**
	 * 指定主题、接收人、抄送人、邮件内容和附件
	 * 
	 * @param subj
	 * @param receiver
	 * @param cc
	 * @param content
	 * @param attachFile
	 * @throws GenericException
	 */
	private static void smtp(String subj, String receiver, String cc,
			String content, String attachFile) throws GenericException {
		smtp(null, subj, null, receiver, cc, content, attachFile);
	}

	/**
	 * 默认方式发送邮件
	 * 
	 * @return
	 * @throws GenericException
	 */
	public static boolean sendMail() throws GenericException {
		// Each sendMail variant returns true whenever no exception occurs. A failure surfaces only
		// as GenericException, never as false.
		boolean sendResult = false;
		try {
			smtp();
			sendResult = true;
		} catch (Exception e) {
			throw ExceptionFactory.parse(e);
		}
		return sendResult;
	}

	/**
	 * 根据属性文件发送邮件
	 * 
	 * @param prop
	 * @return
	 * @throws GenericException
	 */
	public static boolean sendMail(Properties prop) throws GenericException {
		boolean sendResult = false;
		try {
			smtp(prop);
			sendResult = true;
		} catch (Exception e) {
			throw ExceptionFactory.parse(e);
		}
		return sendResult;
	}

	/**
	 * 指定邮件内容
	 * 
	 * @param content
	 * @return
	 * @throws GenericException
	 */
	public static boolean sendMail(String content) throws GenericException {
		boolean sendResult = false;
		try {
			smtp(content);
			sendResult = true;
		} catch (Exception e) {
			throw ExceptionFactory.parse(e);
		}
		return sendResult;
	}

	/**
	 * 指定属性文件和邮件内容
	 * 
	 * @param prop
	 * @param content
	 * @return
	 * @throws GenericException
	 */
	public static boolean sendMail(Properties prop, String content)
			throws GenericException {
		boolean sendResult = false;
		try {
			smtp(prop, content);
			sendResult = true;
		} catch (Exception e) {
			throw ExceptionFactory.parse(e);
		}
		return sendResult;
	}

	/**
	 * 指定接收人和邮件内容
	 * 
	 * @param receiver
	 * @param content
	 * @return
	 * @throws GenericException
	 */
	public static boolean sendMail(String receiver, String content)
			throws GenericException {
		boolean sendResult = false;
		try {
			smtp(receiver, content);
			sendResult = true;
		} catch (Exception e) {
			throw ExceptionFactory.parse(e);
		}
		return sendResult;
	}

	/**
	 * 指定接收人和邮件内容
	 * 
	 * @param receiver
	 * @param content
	 * @return
	 * @throws GenericException
	 */
	public static boolean sendMail(List receiver, String content)
			throws GenericException {
		boolean sendResult = false;
		try {
			// The list is joined into one string by StringUtils.toString. parse then splits that
			// string on commas.
			smtp(StringUtils.toString(receiver), content);
			sendResult = true;
		} catch (Exception e) {
			throw ExceptionFactory.parse(e);
		}
		return sendResult;
	}

	/**
	 * 指定邮件主题、接收人和邮件内容
	 * 
	 * @param subj
	 * @param receiver
	 * @param content
	 * @return
	 * @throws GenericException
	 */
	public static boolean sendMail(String subj, String receiver, String content)
			throws GenericException {
		boolean sendResult = false;
		try {
			smtp(subj, receiver, content);
			sendResult = true;
		} catch (Exception e) {
			throw ExceptionFactory.parse(e);
		}
		return sendResult;
	}

	/**
	 * 指定主题、接收人和邮件内容
	 * 
	 * @param subj
	 * @param receiver
	 * @param content
	 * @return
	 * @throws GenericException
	 */
	public static boolean sendMail(String subj, List receiver, String content)
			throws GenericException {
		boolean sendResult = false;
		try {
			smtp(subj, StringUtils.toString(receiver), content);
			sendResult = true;
		} catch (Exception e) {
			throw ExceptionFactory.parse(e);
		}
		return sendResult;
	}

	/**
	 * 指定主题、接收人、抄送人和邮件内容
	 * 
	 * @param subj
	 * @param receiver
	 * @param cc
	 * @param content
	 * @return
	 * @throws GenericException
	 */
	public static boolean sendMail(String subj, String receiver, String cc,
			String content) throws GenericException {
		boolean sendResult = false;
		try {
			smtp(subj, receiver, cc, content);
			sendResult = true;
		} catch (Exception e) {
			throw ExceptionFactory.parse(e);
		}
		return sendResult;
	}

	/**
	 * 指定主题、接收人、抄送人和邮件内容
	 * 
	 * @param subj
	 * @param receiver
	 * @param cc
	 * @param content
	 * @return
	 * @throws GenericException
	 */
	public static boolean sendMail(String subj, List receiver, List cc,
			String content) throws GenericException {
		boolean sendResult = false;
		try {
			smtp(subj, StringUtils.toString(receiver),
					StringUtils.toString(cc), content);
			sendResult = true;
		} catch (Exception e) {
			throw ExceptionFactory.parse(e);
		}
		return sendResult;
	}

	/**
	 * 指定主题、接收人、抄送人、邮件内容和附件
	 * 
	 * @param subj
	 * @param receiver
	 * @param cc
	 * @param content
	 * @param attachFile
	 * @return
	 * @throws GenericException
	 */
	public static boolean sendMail(String subj, String receiver, String cc,
			String content, String attachFile) throws GenericException {
		boolean sendResult = false;
		try {
			smtp(subj, receiver, cc, content, attachFile);
			sendResult = true;
		} catch (Exception e) {
			throw ExceptionFactory.parse(e);
		}
		return sendResult;
	}

	/**
	 * 指定主题、接收人、抄送人、邮件内容和附件
	 * 
	 * @param subj
	 * @param receiver
	 * @param cc
	 * @param content
	 * @param attachFile
	 * @return
	 * @throws GenericException
	 */
	public static boolean sendMail(String subj, List receiver, List cc,
			String content, String attachFile) throws GenericException {
		boolean sendResult = false;
		try {
			smtp(subj, StringUtils.toString(receiver),
					StringUtils.toString(cc), content, attachFile);
			sendResult = true;
		} catch (Exception e) {
			throw ExceptionFactory.parse(e);
		}
		return sendResult;
	}

	/**
	 * 根据属性文件,指定主题、接收人、抄送人、邮件内容和附件
	 * 
	 * @param prop
	 * @param subj
	 * @param receiver
	 * @param cc
	 * @param content
	 * @param attachFile
	 * @return
	 * @throws GenericException
	 */
	public static boolean sendMail(Properties prop, String subj,
			String receiver, String cc, String content, String attachFile)
			throws GenericException {
		boolean sendResult = false;
		try {
			// The sender is passed as null, so it comes from the given properties, or from
			// mail.properties when prop is null.
			smtp(prop, subj, null, receiver, cc, content, attachFile);
			sendResult = true;
		} catch (Exception e) {
			throw ExceptionFactory.parse(e);
		}
		return sendResult;
	}

	/**
	 * 根据属性文件,指定主题、接收人、抄送人、邮件内容和附件
	 * 
	 * @param prop
	 * @param subj
	 * @param receiver
	 * @param cc
	 * @param content
	 * @param attachFile
	 * @return
	 * @throws GenericException
	 */
	public static boolean sendMail(Properties prop, String subj,
			List receiver, List cc, String content, String attachFile)
			throws GenericException {
		boolean sendResult = false;
		try {
			smtp(prop, subj, null, StringUtils.toString(receiver),
					StringUtils.toString(cc), content, attachFile);
			sendResult = true;
		} catch (Exception e) {
			throw ExceptionFactory.parse(e);
		}
		return sendResult;
	}

	/**
	 * 指定发送人和邮件内容
	 * 
	 * @param sender
	 * @param content
	 * @return
	 * @throws GenericException
	 */
	public static boolean sendMailBySender(String sender, String content)
			throws GenericException {
		boolean sendResult = false;
		try {
			// The third argument of smtp is the sender. Subject and any other null argument fall
			// back to configuration.
			smtp(null, null, sender, null, null, content, null);
			sendResult = true;
		} catch (Exception e) {
			throw ExceptionFactory.parse(e);
		}
		return sendResult;
	}

	/**
	 * 指定发送人、接收人和邮件内容
	 * 
	 * @param sender
	 * @param receiver
	 * @param content
	 * @return
	 * @throws GenericException
	 */
	public static boolean sendMailBySender(String sender, String receiver,
			String content) throws GenericException {
		boolean sendResult = false;
		try {
			smtp(null, null, sender, receiver, null, content, null);
			sendResult = true;
		} catch (Exception e) {
			throw ExceptionFactory.parse(e);
		}
		return sendResult;
	}

	/**
	 * 指定主题、发送人和邮件内容
	 * 
	 * @param subj
	 *            邮件主题
	 * @param sender
	 *            发送人
	 * @param receiver
	 *            接收人
	 * @param content
	 *            邮件内容
	 * @return
	 * @throws GenericException
	 */
	public static boolean sendMailBySender(String subj, String sender,
			String receiver, String content) throws GenericException {
		boolean sendResult = false;
		try {
			smtp(null, subj, sender, receiver, null, content, null);
			sendResult = true;
		} catch (Exception e) {
			throw ExceptionFactory.parse(e);
		}
		return sendResult;
	}

	/**
	 * 指定主题、发送人、邮件内容和附件
	 * 
	 * @param subj
	 *            邮件主题
	 * @param sender
	 *            发送人
	 * @param receiver
	 *            接收人
	 * @param content
	 *            邮件内容
	 * @param attachFile
	 *            附件
	 * @return
	 * @throws GenericException
	 */
	public static boolean sendMailBySender(String subj, String sender,
			String receiver, String content, String attachFile)
			throws GenericException {
		boolean sendResult = false;
		try {
			smtp(null, subj, sender, receiver, null, content, attachFile);
			sendResult = true;
		} catch (Exception e) {
			throw ExceptionFactory.parse(e);
		}
		return sendResult;
	}

}
